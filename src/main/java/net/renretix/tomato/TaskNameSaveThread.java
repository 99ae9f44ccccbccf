/*
 * Saves the store's task name under the taskname key on its own thread. The field is read when the
 * thread runs, so the newest name set before then is the one written.
 */
package net.renretix.tomato;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 实际进行文件操作的线程类
 * 
 * 
 */
final class TaskNameSaveThread extends Thread {

    final TomatoStore store;

    private Context context;

    /*
     * 将要保存的数据通过构造方法传入，等待线程启动后进行后续的操作
     */
    public TaskNameSaveThread(TomatoStore store, Context context) {
        this.store = store;
        this.context = context;
    }

    public final void run() {

        // 执行保存的动作
        try {
            SharedPreferences sp = context.getSharedPreferences(
                "tomatosettingtag_v5", Context.MODE_PRIVATE);
            sp.edit().putString("taskname", store.taskName).commit();

        } catch (Exception e) {
        }

    }

}
