package com.talvilin.sdk.sdkcommon.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Holds callbacks in insertion order. A duplicate add registers a second entry, and run then calls
 * it twice.
 */
public class EventHandle {
    //定义一个保存对象的集合
    private List<Event> objects = new ArrayList<>();
    //添加对象
    public void addEvent(Object object, String methodName, Object... args) {
        objects.add(new Event(object,methodName,args));
    }
    /**
     * Matches by object identity and method name, and removes only the first match. The break is
     * required, because removing while the for-each continues would throw
     * ConcurrentModificationException.
     */
    public void removeEvent(Object object, String methodName) {
        for (Event ev:objects) {
            if(ev.getObject()==object&&Objects.equals(ev.getMethodName(),methodName)) {
                objects.remove(ev);
                break;
            }
        }
    }

    /**
     * The first callback that throws stops the loop, and the callbacks after it are skipped. The
     * loop walks a copy, so a callback may add or remove events while it runs.
     */
    public void run(Object[] args) throws Exception {
        SDKLog.e("回调数量："+objects.size());
        for (Event ev:new ArrayList<>(objects)) {
            ev.invoke(args);
        }
    }
}
