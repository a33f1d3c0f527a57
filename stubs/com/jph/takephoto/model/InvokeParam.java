// Stand-in for TakePhoto's InvokeParam: one TakePhoto call (target, method, arguments) held while its permissions are checked.
package com.jph.takephoto.model;

import java.lang.reflect.Method;

public class InvokeParam {
    private final Object target;
    private final Method method;
    private final Object[] args;

    public InvokeParam(Object target, Method method, Object[] args) {
        this.target = target;
        this.method = method;
        this.args = args;
    }

    /** The TakePhoto object the call is made on (not the proxy). */
    public Object getTarget() {
        return target;
    }

    public Method getMethod() {
        return method;
    }

    public Object[] getArgs() {
        return args;
    }
}
