// Заглушка вместо аннотации com._1c.g5.i18n.DefaultString из библиотеки локализации фирмы 1С:
// текст сообщения по умолчанию, {n} в нём заменяется n-м аргументом метода.
package com._1c.g5.i18n;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DefaultString {
    String value();
}
