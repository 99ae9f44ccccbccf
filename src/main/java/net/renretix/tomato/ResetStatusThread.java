/*
 * Writes a reset timer state to the shared preferences file on a separate thread.
 * TomatoStore.reset zeroes the store's fields before starting it, so the stored status, start time
 * and duration become 0.
 */
package net.renretix.tomato;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 实际进行文件操作的线程类
 * 
 * 
 */
final class ResetStatusThread extends Thread {

    final TomatoStore store;

    private Context context;

    /*
     * 将要保存的数据通过构造方法传入，等待线程启动后进行后续的操作
     */
    public ResetStatusThread(TomatoStore store, Context context) {
        this.store = store;
        this.context = context;
    }

    public final void run() {

        // 执行保存的动作
        try {
            SharedPreferences sp = context.getSharedPreferences(
                "tomatosettingtag_v5", Context.MODE_PRIVATE);
            sp.edit().putInt("tomato_status", store.status).commit();
            sp.edit().putLong("tomato_start_time", store.startTime).commit();
            sp.edit().putLong("tomato_duration", store.duration).commit();
            // Empty strings clear the saved history, matching the empty lists that reset puts in
            // memory.
            sp.edit().putString("tomato_history_status", "").commit();
            sp.edit().putString("tomato_history_integrity", "").commit();

        } catch (Exception e) {
        }

    }

}
