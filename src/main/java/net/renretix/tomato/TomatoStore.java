/*
 * Keeps one process-wide copy of the timer state, task name, history and durations, loading values
 * lazily the first time a getter finds its not-loaded marker. Every change is written through a
 * short-lived thread: setters update the field first, then start the thread, which reads the field
 * back when it runs. History is two parallel integer lists persisted as two strings and read back
 * one character per entry. Preference reads in this class catch and drop exceptions, leaving
 * defaults or the cached values.
 */
package net.renretix.tomato;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据缓存管理，单例模式，延迟加载，使用后台线程来管理实际的I/O操作
 * 
 * 
 */
public final class TomatoStore {

    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static TomatoStore instance;

    /**
     * Guards creation in getInstance; the outer null check skips locking once the instance exists.
     */
    private static Object lock = new Object();

    private String pendingName = null;
    /**
     * null means not yet loaded; getTaskName fetches the value on first use.
     */
    String taskName = null; // 当前任务名称

    /**
     * Stored values default to 0, so once loaded this is -1 only if -1 was saved.
     */
    int status = -1; // 当前状态，-1为未初始化
    long startTime = 0L; // 当前开始时间
    long duration = 0L; // 当前时长

    /**
     * Both lists stay null until the first history read or recordHistory call, and they are always
     * grown together, so index i of one pairs with index i of the other.
     */
    private ArrayList<Integer> historyStatuses = null; // 历史数据
    private ArrayList<Integer> historyIntegrities = null; // 历史数据

    /**
     * 0 marks the durations as not loaded; the setters accept only positive values.
     */
    int workDuration = 0; // 设定的工作时长
    int shortRestDuration = 0; // 设定的短时休息时长
    int longRestDuration = 0; // 设定的长时休息时长

    public static TomatoStore getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new TomatoStore();
                }
            }
        }

        return instance;
    }

    // 获取当前进行中的任务标题
    public final String getTaskName(Context context) {
        // If the helper returns null, the next call asks it again.
        if (taskName == null)
            taskName = PreferenceHelper.getTaskName(context);
        return taskName;
    }

    // 设置任务标题
    public final void setTaskName(Context context, String name) {
        // A null name is ignored, which keeps the previous name and writes nothing.
        if (name != null) {
            taskName = name;
            new TaskNameSaveThread(this, context).start();
        }
    }

    // 设置番茄时间
    public final void setWorkDuration(Context context, int workDuration) {
        // Zero or negative values are dropped silently, which keeps 0 free as the not-loaded
        // marker.
        if (workDuration > 0) {
            this.workDuration = workDuration;
            new DurationKeySaveThread(this, context, "duration_work").start();
        }
    }

    // 设置短休息时间
    public final void setShortRestDuration(Context context, int shortRestDuration) {
        // Same rule as setWorkDuration; only the short-rest key is written.
        if (shortRestDuration > 0) {
            this.shortRestDuration = shortRestDuration;
            new DurationKeySaveThread(this, context, "duration_srest").start();
        }
    }

    // 设置长休息时间
    public final void setLongRestDuration(Context context, int longRestDuration) {
        if (longRestDuration > 0) {
            this.longRestDuration = longRestDuration;
            new DurationKeySaveThread(this, context, "duration_lrest").start();
        }
    }

    // 保存历史记录
    public final void recordHistory(Context context, int status, int integrity) {
        // Negative statuses are stored as their magnitude, so for example -2 is recorded as 2.
        status = Math.abs(status);

        // When the lists are already loaded, the new entry is appended and both strings are
        // rebuilt from the whole lists. For example, [1,2] plus status 1 gives "121". The read
        // path parses one character per entry, so each value is expected to be a single digit.
        if (historyStatuses != null && //
                historyIntegrities != null) {
            try {
                historyStatuses.add(status);
                historyIntegrities.add(integrity);
                String statuses = "";
                String integrities = "";
                for (int i = 0; (i < historyStatuses.size() //
                        && i < historyIntegrities.size()); i++) {
                    statuses = statuses + historyStatuses.get(i);
                    integrities = integrities + historyIntegrities.get(i);
                }
                new HistoryWriteThread(this, context, statuses, integrities).start();
            } catch (Exception e) {
            }
        } else {
            // On first use, the saved strings are loaded into fresh lists, stopping at the shorter
            // string. The new entry is then appended to the lists and to the full strings, and the
            // strings are written back.
            historyStatuses = new ArrayList<Integer>();
            historyIntegrities = new ArrayList<Integer>();
            try {
                SharedPreferences sp = context.getSharedPreferences(
                    "tomatosettingtag_v5", Context.MODE_PRIVATE);
                String statuses = sp.getString("tomato_history_status", "");
                String integrities = sp.getString("tomato_history_integrity", "");

                if (statuses.length() > 0) {
                    for (int i = 0; (i < statuses.length() && i < integrities.length()); i++) {
                        historyStatuses.add(Integer.parseInt(statuses.substring(i, i + 1)));
                        historyIntegrities.add(Integer.parseInt(integrities.substring(i, i + 1)));

                    }
                }

                historyStatuses.add(status);
                historyIntegrities.add(integrity);
                statuses = statuses + status;
                integrities = integrities + integrity;
                new HistoryWriteThread(this, context, statuses, integrities).start();
            } catch (Exception e) {
            }
        }
    }

    // 保存番茄设定
    public final void saveDurations(Context context, int workDuration, int shortRestDuration, //
            int longRestDuration) {
        // All three durations must be positive or nothing changes; one thread then writes all
        // three keys.
        if (workDuration > 0 && shortRestDuration > 0 && longRestDuration > 0) {
            this.workDuration = workDuration;
            this.shortRestDuration = shortRestDuration;
            this.longRestDuration = longRestDuration;

            new DurationSaveThread(this, context).start();
        }
    }

    public final void saveStatus(Context context, int currentTomatoType, long mStartTime,
            long mDuration) {
        // No validation is done: the cached state is replaced at once and persisted in the
        // background, so getTimerState sees the new values immediately.
        status = currentTomatoType;
        startTime = mStartTime;
        duration = mDuration;

        new StatusSaveThread(this, context).start();
    }

    // 获取当前番茄状态
    public final int getStatus(Context context) {
        // Loads only while unset; a missing key or a failed read gives 0.
        if (status == -1) {
            try {
                SharedPreferences sp = context.getSharedPreferences(
                    "tomatosettingtag_v5", Context.MODE_PRIVATE);
                status = sp.getInt("tomato_status", 0);
            } catch (Exception e) {
                status = 0;
            }
        }

        return status;
    }

    // 获取当前的番茄状态
    public final Map getTimerState(Context context) {
        // A zero duration or start time also triggers a reload, so a cleared timer state is reread
        // from preferences on every call; a failed read keeps whatever was cached.
        if (this.status == -1 || duration == 0 || startTime == 0) {
            try {
                SharedPreferences sp = context.getSharedPreferences(
                    "tomatosettingtag_v5", Context.MODE_PRIVATE);
                status = sp.getInt("tomato_status", 0);
                duration = sp.getLong("tomato_duration", 0L);
                startTime = sp.getLong("tomato_start_time", 0L);
            } catch (Exception e) {
            }
        }

        // Uses the preference key names, holding an Integer for the status and Longs for the two
        // times.
        Map res = new HashMap();
        res.put("tomato_status", status);
        res.put("tomato_start_time", startTime);
        res.put("tomato_duration", duration);

        return res;
    }

    // 获取所有的历史数据
    public final ArrayList<Integer> getHistoryStatuses(Context context) {
        // Both history getters share this load, which runs while either list is null. Empty
        // strings, or strings of unequal length, leave both lists empty. The cached list itself is
        // returned, so changes made by callers alter the store's history.
        if (historyStatuses == null || historyIntegrities == null) {
            historyStatuses = new ArrayList<Integer>();
            historyIntegrities = new ArrayList<Integer>();
            try {
                SharedPreferences sp = context.getSharedPreferences(
                    "tomatosettingtag_v5", Context.MODE_PRIVATE);
                String statuses = sp.getString("tomato_history_status", "");
                String integrities = sp.getString("tomato_history_integrity", "");

                if ((statuses.length() > 0) && (statuses.length() == integrities.length())) {
                    for (int i = 0; i < statuses.length(); i++) {
                        // For example, "102" and "110" load as [1,0,2] and [1,1,0].
                        historyStatuses.add(Integer.parseInt(statuses.substring(i, i + 1)));
                        historyIntegrities.add(Integer.parseInt(integrities.substring(i, i + 1)));
                    }
                }
            } catch (Exception e) {
            }
        }
        return historyStatuses;

    }

    // 获取所有的完整度数据
    public final ArrayList<Integer> getHistoryIntegrities(Context context) {
        // Same lazy load as getHistoryStatuses, but returning the other list of the pair.
        if (historyStatuses == null || historyIntegrities == null) {
            historyStatuses = new ArrayList<Integer>();
            historyIntegrities = new ArrayList<Integer>();
            try {
                SharedPreferences sp = context.getSharedPreferences(
                    "tomatosettingtag_v5", Context.MODE_PRIVATE);
                String statuses = sp.getString("tomato_history_status", "");
                String integrities = sp.getString("tomato_history_integrity", "");

                if ((statuses.length() > 0) && (statuses.length() == integrities.length())) {
                    for (int i = 0; i < statuses.length(); i++) {
                        historyStatuses.add(Integer.parseInt(statuses.substring(i, i + 1)));
                        historyIntegrities.add(Integer.parseInt(integrities.substring(i, i + 1)));
                    }
                }
            } catch (Exception e) {
            }
        }

        return historyIntegrities;
    }

    // 获取当前的时间设置
    public final int getWorkDuration(Context context) {
        // Loading any one duration reloads all three, using 30, 5 and 20 when a key is missing.
        if (workDuration == 0) {
            try {
                SharedPreferences sp =
                    context.getSharedPreferences(
                        "tomatosettingtag_v5", Context.MODE_PRIVATE);
                workDuration = sp.getInt("duration_work", 30);
                shortRestDuration = sp.getInt("duration_srest", 5);
                longRestDuration = sp.getInt("duration_lrest", 20);
            } catch (Exception e) {
            }
        }

        return workDuration;
    }

    // 获取当前的时间设置
    public final int getShortRestDuration(Context context) {
        if (shortRestDuration == 0) {
            try {
                SharedPreferences sp =
                    context.getSharedPreferences(
                        "tomatosettingtag_v5", Context.MODE_PRIVATE);
                workDuration = sp.getInt("duration_work", 30);
                shortRestDuration = sp.getInt("duration_srest", 5);
                longRestDuration = sp.getInt("duration_lrest", 20);
            } catch (Exception e) {
            }
        }

        return shortRestDuration;
    }

    // 获取当前的时间设置
    public final int getLongRestDuration(Context context) {
        if (longRestDuration == 0) {
            try {
                SharedPreferences sp =
                    context.getSharedPreferences(
                        "tomatosettingtag_v5", Context.MODE_PRIVATE);
                workDuration = sp.getInt("duration_work", 30);
                shortRestDuration = sp.getInt("duration_srest", 5);
                longRestDuration = sp.getInt("duration_lrest", 20);
            } catch (Exception e) {
            }
        }

        return longRestDuration;
    }

    // 重设
    public final void reset(Context context) {
        // These zeroes make the next getTimerState reload from preferences, which the thread below
        // also zeroes.
        this.status = 0;
        this.duration = 0;
        this.startTime = 0;
        // These are empty lists rather than null, so the next recordHistory appends without
        // rereading the store file.
        this.historyStatuses = new ArrayList<Integer>();
        this.historyIntegrities = new ArrayList<Integer>();
        new ResetStatusThread(this, context).start();

    }
}
