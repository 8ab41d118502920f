// Заглушка вместо интерфейса com._1c.dmf.v8.converters.IIdGeneratorForPredefined из DMF фирмы 1С:
// генератор идентификаторов предопределённых элементов.
package com._1c.dmf.v8.converters;

import com._1c.dmf.model.entities.Entity;
import com._1c.dmf.model.expressions.Expression;

public interface IIdGeneratorForPredefined {

    Expression createIdExpression(Entity entity, Expression predefinedValueId);
}
