/*
 * Runtime-retained method annotation that carries a ThreadMode, which is POST unless the method
 * sets another.
 */
package com.dornenex.sdk.utils.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface KyzhSubscribe {
    ThreadMode threadMode() default ThreadMode.POST;
}
