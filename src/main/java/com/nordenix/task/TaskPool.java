/*
 * Runs Task objects with bounded concurrency, moving each one from the wait list to the executing
 * list and then to the success or error list. addTask filters duplicates and calls
 * checkBeginNextTask, which starts tasks up to maxExecutingTaskCount. Each task reports through
 * the shared onTaskEndListener, which files it, notifies progress and dispatches the next task.
 * When all tasks are finished, a TaskResult is built, the end listener fires and every list is
 * cleared. A Timer reports percent progress once per second while work remains, and in dynamic
 * mode completion waits for dynamicAddTaskEnd.
 */
package com.nordenix.task;

import android.text.TextUtils;

import com.nordenix.log.zlog.ZLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.Timer;
import java.util.TimerTask;

public class TaskPool {

    /**
     * Tasks move between these four lists, and their combined size is the task total used for
     * results and progress.
     */
    private final List<Task> successList = Collections.synchronizedList(new ArrayList<Task>());
    private final List<Task> errorList = Collections.synchronizedList(new ArrayList<Task>());
    private final List<Task> waitList = Collections.synchronizedList(new ArrayList<Task>());
    private final List<Task> executingList = Collections.synchronizedList(new ArrayList<Task>());

    /**
     * With the defaults, one task runs at a time and each task gets a single attempt: a retry
     * count of 1 is reached on the first failure.
     */
    private int maxExecutingTaskCount = 1;
    private int taskErrorRetryCount = 1;

    private TaskResult taskResult;
    /**
     * Set when tasks are added to an empty pool; it feeds TaskResult duration and getDuration.
     */
    private long beginTaskTm;

    private boolean isStop = false;
    private boolean isRunning = false;
    private boolean isRunTimerTask = false;
    private boolean isDynamicAddTaskMode = false;
    private boolean isDynamicAddEnd = false;
    /**
     * Total to report while dynamic adding is still open; 0 means the real list sizes are used.
     */
    private int taskNumPreValue = 0;

    private OnTaskPoolEndListener onTaskPoolEndListener;
    private OnTaskPoolBeginListener onTaskPoolBeginListener;
    private OnTaskPoolProgressListener onTaskPoolProgressListener;
    private Timer timer;


    public boolean isRunning(){
        return isRunning;
    }
    public boolean isStop(){
        return isStop;
    }

    /**
     * Dispatches waiting tasks again; tasks are left in the wait list while stopped, so they
     * start here.
     */
    public void resume() {
        isStop=false;
        checkBeginNextTask();
    }

    public void pause() {
        ZLog.d("任务池：Pause ");
        // Only the flags change here: executing tasks keep running and their results are still
        // filed, but no new task starts until resume.
        isStop = true;
        isRunning = false;
    }

    public void stop() {
        ZLog.d("任务池：Stop ");
        isStop=true;
        isRunning=false;
        // Stops the timer, stops executing tasks and empties every list; isStop stays set, so
        // addTask ignores input until init or resume.
        endTimer();
        clearAllTaskList();
    }

    public void init(){
        ZLog.d("任务池：Init ");
        // Resets the flags after stop so that addTask accepts tasks again; the lists are not
        // touched.
        isStop=false;
        isRunning=false;
    }


    /**
     * 动态添加任务
     * 需要先调用 setToDynamicAddTaskMode();
     * 添加完任务要调用 dynamicAddTaskEnd();
     */
    public synchronized void addTask(List<? extends Task> tasks){
        ZLog.d("添加任务: "+(tasks==null?0:tasks.size()));
        if(isStop){
            ZLog.e("TaskPool taskPool is stop");
            return;
        }
        if(tasks==null){
            ZLog.e("TaskPool tasks不能为null");
            return;
        }
        if(tasks.size()==0){
            ZLog.e("TaskPool tasks.size为0");
            return;
        }
        ZLog.d("TaskPool 添加任务："+tasks.size()+" 个");
        // An empty pool means a new run, so the start time is reset and the begin listener fires;
        // tasks added later join the same run.
        int currSize = errorList.size() + successList.size() + waitList.size() + executingList.size();
        if(currSize==0){
            beginTaskTm = System.currentTimeMillis();
            if(onTaskPoolBeginListener!=null){
                onTaskPoolBeginListener.onTaskPoolBegin();
            }
        }
        for(Task task:tasks){
            if(TextUtils.isEmpty(task.taskId)){
                ZLog.e("TaskPool 不能添加taskId为null的任务");
                continue;
            }
            // contains uses Task.equals, so any task whose taskId is already in a list is dropped,
            // whether or not it has finished; a repeat inside one batch is dropped too.
            if(!waitList.contains(task)&&!errorList.contains(task)&&!executingList.contains(task)&&!successList.contains(task)){
                waitList.add(task);
            }else {
                ZLog.d("TaskPool 过滤重复任务 taskId: "+task.taskId);
            }
        }

        checkBeginNextTask();
    }
    public synchronized void setToDynamicAddTaskMode(){
        // Until dynamicAddTaskEnd is called, completion checks are skipped, so finishing every
        // task added so far does not end the run.
        isDynamicAddTaskMode = true;
        isDynamicAddEnd = false;
    }

    public synchronized void dynamicAddTaskEnd(){
        // With no tasks at all, only the timer is stopped, because an empty pool never produces a
        // TaskResult or an end callback.
        isDynamicAddEnd=true;
        if(getAllTaskNum()==0){
            endTimer();
        }
        checkTaskIsAllComplete();
    }

    /**
     * Running state drives the progress timer: true starts it once, false cancels it.
     */
    public void setRunning(boolean isRunning) {
        this.isRunning = isRunning;
        if(this.isRunning){
            beginTimer();
        }else {
            endTimer();
        }
    }

    private synchronized void checkBeginNextTask(){
        // Keeps at most maxExecutingTaskCount tasks running; a task may finish synchronously
        // inside execTask and re-enter this method. While stopped, tasks stay in the wait list so
        // that resume can start them.
        while(!isStop&&waitList.size()!=0&&executingList.size()<maxExecutingTaskCount){
            // The task leaves the wait list before execTask, so a re-entrant call from a task that
            // finishes synchronously cannot start it twice.
            Task task = waitList.remove(0);
            executingList.add(task);
            if(onTaskPoolProgressListener!=null)
                onTaskPoolProgressListener.onTaskBegin(task);
            task.execTask(this,onTaskEndListener);
        }
        if(waitList.size()>0||executingList.size()>0){
            setRunning(true);
        }else if(waitList.size()==0&&executingList.size()==0){
            setRunning(false);
        }

        ZLog.d("TaskPool 等待执行的任务数："+waitList.size());
        ZLog.d("TaskPool 当前执行数量： "+ executingList.size());
        // Completion is checked after every dispatch, so a run whose last task finished
        // synchronously ends here.
        checkTaskIsAllComplete();
    }

    private synchronized void checkTaskIsAllComplete(){

       if(isDynamicAddTaskMode&&!isDynamicAddEnd)
           return;

       // Example: 3 tasks with 2 successes and 1 failure give allTaskCount 3 and endCount 3, so
       // the run ends; with one still executing, endCount is 2 and nothing happens.
       int allTaskCount = getAllTask().size();
       int endCount = getCompleteTask().size();
       if(allTaskCount!=0&&endCount==allTaskCount){

           taskResult= new TaskResult();
           taskResult.setDuration(System.currentTimeMillis()-beginTaskTm);
           taskResult.setErrorNum(errorList.size());
           taskResult.setSuccessNum(successList.size());
           taskResult.setTotalTaskNum(getAllTask().size());
           // While isStop is set, the result is still stored for getTaskResult, but the final 100
           // progress and the end listener are skipped.
           if(!isStop){
               if(onTaskPoolProgressListener!=null)
                   onTaskPoolProgressListener.onTaskPoolProgress(100);
               if(onTaskPoolEndListener!=null)
                   onTaskPoolEndListener.onTaskPoolEnd(taskResult);
           }
           setRunning(false);
           // Clearing lets the next addTask start a fresh run; taskResult is kept for
           // getTaskResult.
           clearAllTaskList();
       }
    }

    /**
     * 全部任务完成监听
     */
    public void setOnTaskPoolEndListener(OnTaskPoolEndListener onTaskPoolEndListener) {
        this.onTaskPoolEndListener = onTaskPoolEndListener;
    }
    public void setOnTaskPoolBeginListener(OnTaskPoolBeginListener onTaskPoolBeginListener){
        this.onTaskPoolBeginListener=onTaskPoolBeginListener;
    }
    public void setOnTaskPoolProgressListener(OnTaskPoolProgressListener onTaskPoolProgressListener) {
        this.onTaskPoolProgressListener = onTaskPoolProgressListener;
    }
    /**
     * Shared by every task: a task that never reports back stays in the executing list and keeps
     * its slot.
     */
    private OnTaskEndListener onTaskEndListener=new OnTaskEndListener() {
        @Override
        public void onTaskSuccess(Task task) {

            // Adding to successList before removing from executingList keeps the task counted in
            // getAllTaskNum, so progress totals do not dip.
            successList.add(task);
            executingList.remove(task);
            if(onTaskPoolProgressListener!=null)
                onTaskPoolProgressListener.onTaskPoolProgress(getSuccessTaskList().size(),getErrorTaskList().size(),getAllTaskNum());
            checkBeginNextTask();
        }

        @Override
        public void onTaskFail(Task task) {
            // Example with taskErrorRetryCount 3: the first two failures rerun the task at once in
            // its same slot, and the third is filed as an error.
            task.execErrorCount++;
            if(task.execErrorCount>=taskErrorRetryCount){
                ZLog.d("TaskPool 任务执行失败,taskId "+task.taskId);
                errorList.add(task);
                executingList.remove(task);
                if(onTaskPoolProgressListener!=null)
                    onTaskPoolProgressListener.onTaskPoolProgress(getSuccessTaskList().size(),getErrorTaskList().size(),getAllTaskNum());
                checkBeginNextTask();
            } else {
                // retry until the error count reaches taskErrorRetryCount
                ZLog.d("TaskPool 任务执行失败,重试第"+task.execErrorCount+"次,taskId"+task.taskId);
                // While stopped, a still-executing task goes back to the head of the wait list, so
                // resume runs it first.
                if(!isStop){
                    task.execTask(TaskPool.this,onTaskEndListener);
                } else if(executingList.remove(task)){
                    waitList.add(0,task);
                }
            }
        }
    };

    /**
     * 启动定时器刷新进度
     */
    private synchronized void beginTimer(){
        // The first tick comes one second after start, then one every second, on the Timer's own
        // thread, so listeners get progress off the caller's thread.
        if(!isRunTimerTask){
            timer = new Timer();
            PoolTimerTask poolTimerTask = new PoolTimerTask();
            timer.schedule(poolTimerTask, 1000, 1000);
            ZLog.d("TaskPool =======================开启计时器=================");
            isRunTimerTask=true;
        }

    }
    private synchronized void endTimer(){
        // A cancelled Timer cannot be reused, so resetting the flag lets beginTimer create a new
        // one.
        if (timer != null){
            timer.cancel();
            isRunTimerTask=false;
            ZLog.d("TaskPool =======================停止计时器=================");
        }
    }

    public int getCurrProgress(){
        int p ;
        // Each task is worth 100 points: finished tasks count in full and executing ones count
        // their own progress. Example: 4 tasks with 1 success, 1 error and one executing at 50
        // give 250 of 400, which becomes 62.
        int totalProgess = getAllTaskNum() *100;
        int currProgress=0;
        currProgress+=getSuccessTaskList().size()*100;
        currProgress+=getErrorTaskList().size()*100;
        // The loop walks a copy so that tasks finishing on other threads cannot change it
        // mid-iteration.
        for( ListIterator<Task> iter = new ArrayList<Task>(executingList).listIterator(); iter.hasNext();){
            Task task = iter.next();
            currProgress+=task.getCurrTaskProgress();
        }
        if(currProgress>0&&totalProgess>0){
            p = (int)(((float)currProgress/(float)totalProgess)*100);
        }else {
            p=0;
        }

        return p;
    }

    public void setTaskErrorRetryCount(int taskErrorRetryCount) {
        this.taskErrorRetryCount = taskErrorRetryCount;
    }

    public int getTaskErrorRetryCount() {
        return taskErrorRetryCount;
    }



    private class PoolTimerTask extends TimerTask{

        @Override
        public void run() {
            if(onTaskPoolProgressListener!=null){
                int p = getCurrProgress();
                ZLog.d("TaskPool ========================================进度："+p);
                onTaskPoolProgressListener.onTaskPoolProgress(p);
            }
        }
    }


    /**
     * Takes effect at the next dispatch; lowering it does not stop tasks that are already
     * executing.
     */
    public void setMaxExecutingTaskCount(int maxExecutingTaskCount) {
        this.maxExecutingTaskCount = maxExecutingTaskCount;
    }


    /**
     * These getters return the live synchronized lists, not copies, so callers iterating them
     * should hold the list's lock.
     */
    public synchronized List<? extends Task> getSuccessTaskList() {
        return successList;
    }

    public synchronized List<? extends Task> getErrorTaskList() {
        return errorList;
    }

    public synchronized List<? extends Task> getWaitTaskList() {
        return waitList;
    }
    public synchronized List<? extends Task> getExecutingTaskList(){
        return executingList;
    }

    /**
     * Executing tasks are told to stop before the lists are emptied.
     */
    private synchronized void  clearAllTaskList() {
        stopAllTask();
        successList.clear();
        errorList.clear();
        waitList.clear();
        executingList.clear();
    }

    private synchronized void stopAllTask(){
        for(Task task:executingList){
            task.stop();
        }
    }

    /**
     * Returns a snapshot copy in the order error, success, wait, executing.
     */
    public synchronized List<? extends Task> getAllTask(){
        List<Task> tasks = new ArrayList<>();
        tasks.addAll(errorList);
        tasks.addAll(successList);
        tasks.addAll(waitList);
        tasks.addAll(executingList);
        return tasks;
    }

    public synchronized int getAllTaskNum(){
        // A preset total keeps progress steady while batches arrive. Example: a preset of 10 with
        // 2 tasks done gives 20 percent, even if only 4 tasks have been added.
        if(isDynamicAddTaskMode&&!isDynamicAddEnd&&taskNumPreValue!=0){
            return taskNumPreValue;
        }
        return errorList.size() + successList.size() + waitList.size() + executingList.size();
    }
    public void setTaskNumPreValue(int taskNumPreValue){
        this.taskNumPreValue=taskNumPreValue;
    }

    public synchronized List<? extends Task> getCompleteTask(){
        List<Task> tasks = new ArrayList<>();
        tasks.addAll(errorList);
        tasks.addAll(successList);
        return tasks;
    }

    public synchronized int getCompleteTaskNum(){

        return errorList.size() + successList.size() ;
    }
    public synchronized TaskResult getTaskResult(){
        return taskResult;
    }

    /**
     * Seconds since beginTaskTm as a fraction; for example, 2500 ms gives 2.5.
     */
    public synchronized float getDuration(){
        long currTm = System.currentTimeMillis();
        return ((float)(currTm-beginTaskTm))/(float)1000;
    }
}
