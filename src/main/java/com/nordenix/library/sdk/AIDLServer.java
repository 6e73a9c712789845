/*
 * Serves the storage app's requests over a binder interface and answers each with a JSON Response
 * string. call() checks the caller's uid, then runs handleMsg on a new thread and waits for it.
 * handleMsg parses the envelope with getInnerQuery and goes one of two ways. A general call passes
 * the decoded payload to the injected handler and Base64-encodes its answer, gzipped first if
 * asked. A system call builds a model class named by an inner uri and runs it. Exceptions along
 * the way become an error Response instead of propagating back across the binder.
 */
package com.nordenix.library.sdk;

import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.RemoteException;

import com.nordenix.library.YHLibrary;
import com.nordenix.library.encrypt.Base64;
import com.nordenix.library.gson.YHGson;
import com.nordenix.library.gson.YHJsonSyntaxException;
import com.nordenix.library.log.YHLog;
import com.nordenix.library.sdk.syscall.BaseModel;
import com.nordenix.storage.manager.aidl.ServiceApp;
import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class AIDLServer extends ServiceApp.Stub {


    /**
     * Receives every general call, and is attached to each syscall model before it runs.
     */
    private IAIDLHandler handler = null;

    public AIDLServer(IAIDLHandler handler) {
        this.handler = handler;
    }

    /**
     * Throws unless some package sharing the calling uid is the storage app; must run on the
     * binder thread so getCallingUid reflects the remote caller. Checked on every call, as each
     * call may come from another app.
     */
    private void checkPermission() throws YHSdkException {
        PackageManager pm = YHLibrary.getmContext().getPackageManager();

        String[] packages = pm.getPackagesForUid(Binder.getCallingUid());

        YHLog.d(getClass().getSimpleName(), "calling uid " + Binder.getCallingUid());

        boolean bStorage = false;

        if (packages != null && packages.length > 0) {
            for (String pkg : packages) {
                YHLog.d(getClass().getSimpleName(), "pkg: " + pkg);
                if (pkg.equals("com.nordenix.storage")) {
                    bStorage = true;
                    break;
                }
            }
        }

        if (bStorage) {
            return;
        }

        throw new YHSdkException(ExceptionCode.HTTP_ERROR.getValue(), "no permission");
    }

    /**
     * Keeps the last two path segments. For "a/b/general/Call" the second-to-last slash is at
     * index 3, giving "general/Call". With fewer than two slashes the inner search returns -1, so
     * "general/Call" or an empty string comes back unchanged.
     */
    private String getUri(String rawUri) {
        String uri = rawUri;
        int sp = rawUri.lastIndexOf('/', rawUri.lastIndexOf('/') - 1);
        if (sp >= 0) {
            uri = rawUri.substring(sp + 1);
        }
        return uri;
    }

    /**
     * Only the two uris checked below are accepted. The "to" and "from" values are read as text
     * and decoded into users, defaulting to NONE_USER when absent. For a Call, body.request is
     * Base64, and an encode value of "gzip" asks for a compressed reply. For a SysCall, the body
     * text becomes the query bytes.
     */
    private YHQuery getInnerQuery(String query) throws JSONException, YHSdkException, YHJsonSyntaxException, ClassNotFoundException {

        JSONObject jsonObject = new JSONObject(query);

        String uri = getUri(jsonObject.optString("uri"));
        if (!"general/Call".equals(uri) && !"general/SysCall".equals(uri)) {
            throw new YHSdkException(ExceptionCode.HTTP_ERROR.getValue(), "not implement");
        }
        YHQuery innerQuery = new YHQuery();

        YHGson gson = new YHGson();
        if (jsonObject.has("to")) {
            innerQuery.to = gson.fromJson(jsonObject.optString("to"), YHUser.class);
        } else {
            innerQuery.to = YHUser.NONE_USER;
        }
        if (jsonObject.has("from")) {
            innerQuery.from = gson.fromJson(jsonObject.optString("from"), YHUser.class);
        } else {
            innerQuery.from = YHUser.NONE_USER;
        }
        if ("general/Call".equals(uri)) {
            System.out.println("-=gzip---" + jsonObject.getJSONObject("body"));
            innerQuery.query = Base64.decode(jsonObject.getJSONObject("body").optString("request"));
            String encode = jsonObject.getJSONObject("body").optString("encode");
            if ("gzip".equals(encode)) {
                innerQuery.gzip = true;
            }
            innerQuery.type = YHQuery.QUERY_GENERAL_CALL;
        } else if ("general/SysCall".equals(uri)) {
            // This body text holds a second JSON envelope with its own uri and body, which
            // handleSyscall parses again.
            innerQuery.query = jsonObject.optString("body").getBytes();
            innerQuery.type = YHQuery.QUERY_GENERAL_SYSCALL;
        }
        return innerQuery;
    }

    /**
     * The inner uri names the model class: a uri of "x/y" loads class x.y under BaseModel's
     * package, and ClassNotFoundException results if there is none. The body is decoded into that
     * class, given the handler, and the result of its call() becomes the Response payload.
     */
    public Object handleSyscall(YHQuery query) throws JSONException, ClassNotFoundException, YHJsonSyntaxException {
        JSONObject jsonObject = new JSONObject(new String(query.query));
        String uri = getUri(jsonObject.optString("uri"));
        Class<? extends BaseModel> cls = (Class<? extends BaseModel>) Class.forName(BaseModel.class.getPackage().getName() + "." + uri.replace('/', '.'));
        YHGson gson = new YHGson();
        BaseModel baseModel = gson.fromJson(jsonObject.optString("body"), cls);
        // Set after Gson decoding because the handler is not part of the JSON.
        baseModel.handler = this.handler;
        return baseModel.call();
    }

    public String handleMsg(String jsonQuery) {
        String ansJson = "";
        try {
            YHQuery innerQuery = getInnerQuery(jsonQuery);
            if (innerQuery.type == YHQuery.QUERY_GENERAL_CALL) {
                byte[] ret = handler.onCall(getInnerQuery(jsonQuery));
                //做一个gzip的处理,先判断有没有传gzip.如果传了gzip参数,会做gzip的压缩.
                long srcLength = ret.length;
                Result result = new Result();
                // Compression runs before Base64, so the reply carries Base64 of the gzip bytes.
                // An empty handler result makes gzipCompress return null, so the request ends with
                // a "gzip fail" error Response.
                if (innerQuery.gzip) {
                    ret = gzipCompress(ret);
                    if (ret == null) {
                        return new Response(false, ExceptionCode.JSON_ANALYZE.getValue(), "json exception", "gzip fail",
                                null).toJSON();
                    }
                    System.out.println("-=gzip-ok-1--" + innerQuery.gzip + "-size:-"
                            + srcLength + "-after-size-" + ret.length);
                }
                result.response = Base64.encode(ret);
                ansJson = new Response(true, ExceptionCode.NOERR.getValue(), "", "", result).toJSON();
            } else {
                Object obj = handleSyscall(innerQuery);
                ansJson = new Response(true, ExceptionCode.NOERR.getValue(), "", "", obj).toJSON();
            }

        } catch (JSONException e) {
            // Parse errors from either JSON library map to JSON_ANALYZE. A YHSdkException keeps
            // its own code and detail, and anything else becomes DEFAULT.
            ansJson = new Response(false, ExceptionCode.JSON_ANALYZE.getValue(), "json exception", e.getMessage(), null).toJSON();
        } catch (JsonSyntaxException e) {
            ansJson = new Response(false, ExceptionCode.JSON_ANALYZE.getValue(), "json exception", e.getMessage(), null).toJSON();
        } catch (YHSdkException e) {
            ansJson = new Response(false, e.getCode(), e.getDetail(), e.getMessage(), null).toJSON();
        } catch (Exception e) {
            ansJson = new Response(false, ExceptionCode.DEFAULT.getValue(), "default exception", e.getMessage(), null).toJSON();
        }
        return ansJson;
    }

    /**
     * Payload of a general call reply: the handler's bytes, possibly gzipped, as Base64 text.
     */
    public class Result {
        public String response;
    }

    /**
     * Returns null, not an empty array, for null or empty input. The gzip stream is closed before
     * toByteArray so the trailer is written; reading the buffer earlier would give incomplete gzip
     * data.
     */
    private static byte[] gzipCompress(byte[] binaryData) throws IOException {
        byte[] retVal = null;
        if (binaryData != null && binaryData.length != 0) {
            ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
            try {
                GZIPOutputStream gos = new GZIPOutputStream(swapStream);
                gos.write(binaryData);
                gos.close();
                retVal = swapStream.toByteArray();
            } finally {
                if (swapStream != null) {
                    swapStream.close();
                }
            }
        }
        return retVal;
    }


    /**
     * The permission check runs here, on the binder thread, before the work moves to a new thread
     * where getCallingUid would no longer name the remote caller. join() blocks this binder thread
     * until handleMsg finishes, so the reply stays synchronous. An interrupt during join ends in
     * the default error Response.
     */
    @Override
    public String call(final String msg) throws RemoteException {
        String ansJson = "";
        try {
            checkPermission();

            // A one-element array lets the anonymous Runnable store a result that this method
            // reads after join. Thread.join guarantees that write is visible here.
            final String[] response = {null};

            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    response[0] = handleMsg(msg);
                }
            });
            t.start();
            t.join();

            ansJson = response[0];
        } catch (Exception e) {
            ansJson = new Response(false, ExceptionCode.DEFAULT.getValue(), "default exception", e.getMessage(), null).toJSON();
        }
        return ansJson;
    }
}
