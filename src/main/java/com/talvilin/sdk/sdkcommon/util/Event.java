/*
 * Stores a callback as a target object, a method name and default arguments. invoke looks through
 * the object's public methods, inherited ones included, and calls the first one whose name and
 * parameter count match.
 */
package com.talvilin.sdk.sdkcommon.util;

import java.lang.reflect.Method;

/**
 * 一个回调：对象和方法名，调用时按名字和参数个数找到公开方法
 */
public class Event {
    private Object object;
    private String methodName;
    private Object[] args;

    public Event(Object object, String methodName, Object... args) {
        this.object = object;
        this.methodName = methodName;
        this.args = args;
    }

    public Object getObject() {
        return object;
    }

    public String getMethodName() {
        return methodName;
    }

    /**
     * The arguments of the call are used; without any, those given when the event was added.
     */
    public void invoke(Object[] callArgs) throws Exception {
        // Example: an event added with one default argument and then called with an empty array is
        // given that one argument.
        Object[] params = (callArgs == null || callArgs.length == 0) ? args : callArgs;
        for (Method method : object.getClass().getMethods()) {
            // Only the name and the count are compared. Among overloads with the same count, the
            // first one getMethods returns is called, and argument types are checked only when the
            // call is made.
            if (method.getName().equals(methodName) && method.getParameterTypes().length == params.length) {
                method.invoke(object, params);
                return;
            }
        }
        throw new NoSuchMethodException(object.getClass().getName() + "." + methodName);
    }
}
