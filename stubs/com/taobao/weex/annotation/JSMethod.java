// Stand-in for the Weex SDK (not served): marks a module or component method a page may call.
package com.taobao.weex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A method callable through {@link com.taobao.weex.WXSDKEngine#callModuleMethod} or
 * {@link com.taobao.weex.WXSDKEngine#callComponentMethod}; with uiThread it runs on the main looper.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSMethod {

    boolean uiThread() default true;
}
