/*
 * Checks that RandomIdGenerator builds the ref-id expression from the entity's own table name,
 * _Reference1, not from the passed _Reference2 expression.
 */
package com._1c.dmf.v8.cli;

import static org.junit.Assert.assertEquals;

import com._1c.dmf.model.entities.Entity.EntityBuilder;
import com._1c.dmf.model.expressions.Expressions;

import org.junit.Test;

public class RandomIdGeneratorTest {

    @Test
    public void createsRefIdOfEntityTable() {
        assertEquals(Expressions.createRefId("_Reference1"), new RandomIdGenerator().createIdExpression(
                EntityBuilder.entity("_Reference1").build(), Expressions.createRefId("_Reference2")));
    }
}
