/*
 * Runs external commands and returns their standard output as an array of lines. exec logs the
 * command and then picks one of two runners. execForResult starts the program directly with an
 * argument array, while execForResultWithSU writes the command line into the standard input of a
 * su process. sh wraps a command in sh -c. On a non-zero exit both runners throw an Exception
 * whose message carries the captured text, and both destroy the process before returning.
 */
package com.nordenix.library.utils;

import android.text.TextUtils;

import com.nordenix.library.log.YHLog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ShellUtil {
    static String TAG = "ShellUtil";


    /**
     * When su is true, the line goes to execForResultWithSU, which joins the arguments with
     * spaces. When su is false, command and args pass unchanged to execForResult.
     */
    public static String[] exec(String command, String[] args, boolean su) throws Exception {
        if (su) {
            YHLog.d(ShellUtil.class.getSimpleName(), "[su]" + command + " " + StringUtil.join(args, ' '));
            return execForResultWithSU(command, args);
        } else {
            YHLog.d(ShellUtil.class.getSimpleName(), command + " " + StringUtil.join(args, ' '));
            return execForResult(command, args);
        }
    }

    /**
     * 执行shell  其中的命令
     */
    public static String[] sh(String command, String[] args) throws Exception {
        // Command and arguments are joined with single spaces into one string for sh -c, so the
        // shell splits words and expands quotes, pipes and variables: sh("ls", {"-l", "/sdcard"})
        // runs sh -c "ls -l /sdcard".
        StringBuilder sb = new StringBuilder();
        sb.append(command);
        if (args != null) {
            for (String arg : args) {
                sb.append(" ").append(arg);
            }
        }
        return execForResult("sh", new String[]{"-c", sb.toString()});
    }


    public static String[] execForResult(String command, String[] args, String[] envp, String workingDir) throws Exception {
        File dir;
        // An empty environment array is treated like null, so Runtime.exec lets the child inherit
        // this process's environment.
        if (envp != null) {
            if (envp.length == 0) {
                envp = null;
            }
        }
        // A null or empty workingDir leaves dir null, so the child starts in this process's
        // working directory.
        if (TextUtils.isEmpty(workingDir)) {
            dir = null;
        } else {
            dir = new File(workingDir);
        }

        String args_str = "";
        // cmds holds the command followed by each argument, with no shell parsing: ("ls", {"-l"})
        // gives {"ls", "-l"}. args_str only feeds the log line.
        String[] cmds = new String[args == null ? 1 : (args.length + 1)];
        cmds[0] = command;
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                args_str += " " + args[i];
                cmds[i + 1] = args[i];
            }
        }


        YHLog.d(ShellUtil.class.getSimpleName(), "execute : " + command + args_str + "   (" + workingDir + ")");
        if (envp != null) {
            for (String e : envp) {
                YHLog.d(ShellUtil.class.getSimpleName(), "envp: " + e);
            }
        }

        Process p = null;
        BufferedReader buffer = null;
        ArrayList<String> msg = new ArrayList<>();
        try {
            p = Runtime.getRuntime().exec(cmds, envp, dir);
            // stdout is read before the exit code is taken, so output that fills the pipe cannot
            // keep the child from exiting.
            buffer = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String s;
            while ((s = buffer.readLine()) != null) {
                msg.add(s);
            }
            int result = p.waitFor();


            // On failure, the stderr lines are appended after the stdout lines already in msg, so
            // the exception message holds both, one per line.
            if (result != 0) {//console error
                buffer = new BufferedReader(new InputStreamReader(p.getErrorStream()));
                while ((s = buffer.readLine()) != null) {
                    msg.add(s);
                }
                StringBuilder sb = new StringBuilder();
                for (String line : msg) {
                    sb.append(line).append("\n");
                }
                throw new Exception(sb.toString());
            }
        } finally {
            // buffer is whichever reader was opened last, which is the stderr reader after a
            // failure. destroy ends the child even if reading threw.
            if (buffer != null) {
                try {
                    buffer.close();
                } catch (IOException e) {
                    YHLog.e(TAG, ExceptionUtil.getStackTraceString(e));
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        String[] ret = new String[msg.size()];
        return msg.toArray(ret);
    }

    public static String[] execForResult(String command, String[] args) throws Exception {
        return execForResult(command, args, null, null);
    }


    /**
     * Unlike execForResult, the failure message here holds only the stderr text, and on success
     * each stdout line is also logged.
     */
    public static String[] execForResultWithSU(String command, String[] args) throws Exception {
        BufferedReader buffer = null;
        ArrayList<String> msg = new ArrayList<>();

        Process p = null;
        DataOutputStream os = null;
        try {
            // Runtime.exec(String) splits this string at whitespace, so the child receives sh, -c,
            // /system/xbin/su and -c as separate tokens.
            p = Runtime.getRuntime().exec("sh -c " + "/system/xbin/su -c");
            os = new DataOutputStream(p.getOutputStream());
            if (args == null || args.length == 0) {
                os.writeBytes(command + "\n");
            } else {
                os.writeBytes(command + " " + StringUtil.join(args, ' ') + "\n");
            }
            // exit is written after the command line, and the stream is flushed so the child
            // receives both lines before stdout is read.
            os.writeBytes("exit\n");
            os.flush();

            // stdout is drained before the exit code is taken, so output that fills the pipe
            // cannot keep the child from exiting.
            buffer = new BufferedReader(new InputStreamReader(p.getInputStream()));
            ArrayList<String> out = new ArrayList<>();
            String line;
            while ((line = buffer.readLine()) != null) {
                out.add(line);
            }
            int result = p.waitFor();


            if (result == 0) {
                //success
                for (String s : out) {
                    YHLog.d("exec_result", s);
                    msg.add(s);
                }
            } else {
                //console error
                buffer = new BufferedReader(new InputStreamReader(p.getErrorStream()));
                String s;
                StringBuilder sb = new StringBuilder();
                while ((s = buffer.readLine()) != null) {
                    sb.append(s).append("\n");
                }
                throw new Exception(sb.toString());
            }
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (buffer != null) {
                    buffer.close();
                }
                if (p != null) {
                    p.destroy();
                }
            } catch (IOException e) {
                YHLog.e(TAG, ExceptionUtil.getStackTraceString(e));
            }
        }
        String[] ret = new String[msg.size()];
        return msg.toArray(ret);
    }


}
