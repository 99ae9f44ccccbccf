/*
 * Saves the two history strings on a separate thread, so their blocking commits do not hold up the
 * caller.
 */
package net.renretix.tomato;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 实际进行文件操作的线程类
 * 
 * 
 */
final class HistoryWriteThread extends Thread {

    final TomatoStore store;

    private Context context;
    private String statusText;
    private String integrityText;

    /*
     * 将要保存的数据通过构造方法传入，等待线程启动后进行后续的操作
     */
    public HistoryWriteThread(TomatoStore store, Context context, String statusText, String integrityText) {
        this.store = store;
        this.context = context;
        this.statusText = statusText;
        this.integrityText = integrityText;
    }

    public final void run() {

        // 执行保存的动作
        try {
            SharedPreferences sp = //
            context.getSharedPreferences("tomatosettingtag_v5", Context.MODE_PRIVATE);
            sp.edit().putString("tomato_history_status", statusText).commit();
            sp.edit().putString("tomato_history_integrity", integrityText).commit();
        } catch (Exception e) {
        }
    }
}
