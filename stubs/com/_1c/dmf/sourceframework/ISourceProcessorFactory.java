// Заглушка вместо интерфейса com._1c.dmf.sourceframework.ISourceProcessorFactory из DMF фирмы 1С (фабрика обработчиков источников):
// программа лишь передаёт его дальше, заглушка движка ничего не делает.
package com._1c.dmf.sourceframework;

public interface ISourceProcessorFactory {
}
