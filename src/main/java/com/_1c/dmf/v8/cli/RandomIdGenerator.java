/*
 * Implements the predefined-value id hook by returning a reference id expression built from the
 * entity's name. The predefined value id argument plays no part in the result.
 */
package com._1c.dmf.v8.cli;

import com._1c.dmf.model.entities.Entity;
import com._1c.dmf.model.expressions.Expression;
import com._1c.dmf.model.expressions.Expressions;
import com._1c.dmf.v8.converters.IIdGeneratorForPredefined;

public class RandomIdGenerator implements IIdGeneratorForPredefined {

    @Override
    public Expression createIdExpression(Entity entity, Expression predefinedValueId) {
        return Expressions.createRefId(entity.getName());
    }
}
