// Заглушка вместо класса com._1c.dmf.v8.converters.parameters.owner.OwnerCollection из DMF фирмы 1С:
// владельцы справочника.
package com._1c.dmf.v8.converters.parameters.owner;

import com.google.common.collect.ImmutableList;

import java.util.List;

public final class OwnerCollection {
    private final List<String> owners;

    public OwnerCollection(List<String> owners) {
        this.owners = ImmutableList.copyOf(owners);
    }

    public List<String> getOwners() {
        return owners;
    }
}
