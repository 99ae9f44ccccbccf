/*
 * Writes all three duration fields of a TomatoStore to the shared preferences file on a separate
 * thread, which keeps the blocking commit() calls off the caller's thread.
 */
package net.renretix.tomato;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 实际进行文件操作的线程类
 * 
 * 
 */
final class DurationSaveThread extends Thread {

    final TomatoStore store;

    private Context context;

    /*
     * 将要保存的数据通过构造方法传入，等待线程启动后进行后续的操作
     */
    public DurationSaveThread(TomatoStore store, Context context) {
        this.store = store;
        this.context = context;
    }

    public final void run() {

        // 执行保存的动作
        try {
            SharedPreferences sp = context.getSharedPreferences(
                "tomatosettingtag_v5", Context.MODE_PRIVATE);
            // Each value gets its own edit and commit; an exception stops the remaining writes and
            // is dropped silently.
            sp.edit().putInt("duration_work", store.workDuration).commit();
            sp.edit().putInt("duration_srest", store.shortRestDuration).commit();
            sp.edit().putInt("duration_lrest", store.longRestDuration).commit();

        } catch (Exception e) {
        }

    }

}
