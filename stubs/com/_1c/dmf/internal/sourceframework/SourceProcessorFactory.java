// Заглушка вместо класса com._1c.dmf.internal.sourceframework.SourceProcessorFactory из DMF фирмы 1С.
package com._1c.dmf.internal.sourceframework;

import com._1c.dmf.sourceframework.ISourceProcessorFactory;

public class SourceProcessorFactory implements ISourceProcessorFactory {
}
