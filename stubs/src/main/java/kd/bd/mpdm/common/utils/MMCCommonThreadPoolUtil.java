// Stand-in for the manufacturing module's common thread pool.
package kd.bd.mpdm.common.utils;

import kd.bos.unifiedthreadpool.api.ThreadExecutorService;

public class MMCCommonThreadPoolUtil {
    private static final ThreadExecutorService EXECUTOR = new ThreadExecutorService();

    public static ThreadExecutorService getThreadExecutorService() {
        return EXECUTOR;
    }

    public enum TaskTypeEnum {
        PMC_TASK("pmc_task");

        private final String taskTypeName;

        TaskTypeEnum(String taskTypeName) {
            this.taskTypeName = taskTypeName;
        }

        public String getTaskTypeName() {
            return taskTypeName;
        }
    }
}
