/*
 * 替身(stand-in):代替 KJFrame 库的 @BindView 注解,只按本应用的用法写成。
 * id:控件 id;click = true:KJActivity 把该控件的点击交给 widgetClick。
 */
package org.kymjs.kjframe.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindView {
	int id();

	boolean click() default false;
}
