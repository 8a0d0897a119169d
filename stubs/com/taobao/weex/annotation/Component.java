// Stand-in for the Weex SDK (not served): marks a component class and whether it is created lazily.
package com.taobao.weex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Component class options; this engine creates every component at once and ignores lazyload.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Component {

    boolean lazyload() default true;
}
