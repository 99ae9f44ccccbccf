/*
 * Persists one of the three duration settings on its own thread. The key chosen at construction
 * selects which TomatoStore field is written to the shared preferences file.
 */
package net.renretix.tomato;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 实际进行文件操作的线程类
 * 
 * 
 */
final class DurationKeySaveThread extends Thread {

    final TomatoStore store;

    private Context context;
    private String key;

    /*
     * 将要保存的数据通过构造方法传入，等待线程启动后进行后续的操作
     */
    public DurationKeySaveThread(TomatoStore store, Context context, String key) {
        this.store = store;
        this.context = context;
        this.key = key;
    }

    public final void run() {

        // 执行保存的动作
        try {
            SharedPreferences sp = context.getSharedPreferences(
                "tomatosettingtag_v5", Context.MODE_PRIVATE);
            // The value is read from the store when the thread runs, not when it was created, so
            // two quick sets may both save the later value; an unknown key writes nothing.
            if (key.equals("duration_work")) {
                sp.edit().putInt("duration_work", store.workDuration).commit();
            } else if (key.equals("duration_srest")) {
                sp.edit().putInt("duration_srest", store.shortRestDuration).commit();
            } else if (key.equals("duration_lrest")) {
                sp.edit().putInt("duration_lrest", store.longRestDuration).commit();
            }
        } catch (Exception e) {
        }

    }

}
