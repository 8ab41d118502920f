// Заглушка вместо аннотации com._1c.g5.i18n.Localizable из библиотеки локализации фирмы 1С:
// отмечает интерфейс сообщений, который создаёт LocalizableFactory.
package com._1c.g5.i18n;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Localizable {
}
