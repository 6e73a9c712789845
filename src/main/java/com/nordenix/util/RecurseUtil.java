/*
 * Splits a count of items into consecutive half-open ranges and passes each range to a callback.
 * Building a RecurseObj runs the whole split synchronously inside its constructor, so every
 * callback has run by the time recurse returns. A callback can call stop on the object it receives
 * to skip the remaining batches. The first range may have its own size; the others use the
 * per-batch size, with a shorter last range for any remainder.
 */
package com.nordenix.util;

/**
 * 递归工具
 */
public class RecurseUtil {

    public interface RecurseCallBack {
        /**
         * begin is inclusive and end is exclusive; isEnd is true when end equals the total.
         */
        void call(RecurseObj obj, int begin, int end, boolean isEnd);
    }


    public static RecurseObj recurse(int all_num, int per_num, RecurseCallBack callBack) {
        return new RecurseObj(all_num, per_num, callBack);
    }

    public static RecurseObj recurse(int all_num, int first_num, int per_num, RecurseCallBack callBack) {
        return new RecurseObj(all_num, first_num, per_num, callBack);
    }


    public static class RecurseObj {

        private int all_num;
        private int per_num;
        private int first_num;
        private RecurseCallBack callBack;
        private boolean isRun = false;

        public RecurseObj(int all_num, int first_num, int per_num, RecurseCallBack callBack) {
            this.all_num = all_num;
            this.per_num = per_num;
            this.first_num = first_num;
            this.callBack = callBack;
            this.isRun = true;
            run();
        }

        public RecurseObj(int all_num, int per_num, RecurseCallBack callBack) {
            this.all_num = all_num;
            this.per_num = per_num;
            // Without a separate first size, the first range is simply another full batch.
            this.first_num = per_num;
            this.callBack = callBack;
            this.isRun = true;
            run();
        }

        private void run() {
            // Zero items produce no callbacks.
            if (all_num == 0) {
                return;
            }
            // Counts the batches after the first range. E.g. all_num 25, first_num 10, per_num 7
            // gives remainder 1 and forNum 3, so the ranges are 0-10, 10-17, 17-24 and 24-25.
            int remainder = (all_num - first_num) % per_num;
            int forNum = (all_num - first_num) / per_num + (remainder == 0 ? 0 : 1);
            // The first range is capped at all_num. If it already covers everything, it is the
            // only callback and has isEnd true.
            if (first_num > 0 && callBack != null) {
                int end = first_num > all_num ? all_num : first_num;
                callBack.call(this, 0, end, all_num == end);
                if (all_num == end) {
                    return;
                }
            }
            for (int i = 0; i < forNum; i++) {
                // A stop() call made inside a callback ends the loop before the next batch is
                // delivered.
                if (!isRun) {
                    break;
                }
                int end = per_num * i + first_num + per_num;
                if (i == forNum - 1 && remainder != 0) {
                    end = per_num * i + first_num + remainder;
                }
                if (callBack != null) {
                    callBack.call(this, per_num * i + first_num, end, all_num == end);
                }
            }
        }

        public void stop() {
            isRun = false;
        }

        public int getAllNum() {
            return all_num;
        }

    }


}
