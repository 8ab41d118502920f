// Заглушка вместо класса com._1c.g5.i18n.LocalizableFactory из библиотеки локализации фирмы 1С:
// даёт реализацию интерфейса сообщений, методы которой возвращают текст @DefaultString
// с подставленными аргументами.
package com._1c.g5.i18n;

import java.lang.reflect.Proxy;

public final class LocalizableFactory {

    private LocalizableFactory() {
    }

    public static <T> T create(Class<T> messagesInterface) {
        Object identity = new Object();
        return messagesInterface.cast(Proxy.newProxyInstance(messagesInterface.getClassLoader(),
                new Class<?>[] {messagesInterface}, (proxy, method, args) -> {
                    DefaultString text = method.getAnnotation(DefaultString.class);
                    if (text == null) {
                        return method.invoke(identity, args);
                    }
                    String result = text.value();
                    for (int i = 0; args != null && i < args.length; i++) {
                        result = result.replace("{" + i + "}", String.valueOf(args[i]));
                    }
                    return result;
                }));
    }
}
