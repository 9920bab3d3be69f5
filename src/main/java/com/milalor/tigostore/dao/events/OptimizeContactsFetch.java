/*
 * Event that extends OttoBusBase rather than OttoBusRequest. It holds one OptimizeContactsParams,
 * set once in the constructor and returned unchanged by the getter.
 */
package com.milalor.tigostore.dao.events;

import com.milalor.juvomobilecore.dao.events.OttoBusBase;
import com.milalor.tigostore.remote.model.OptimizeContactsParams;

public class OptimizeContactsFetch extends OttoBusBase {

    private final OptimizeContactsParams params;

    public OptimizeContactsFetch(OptimizeContactsParams params) {
        this.params = params;
    }

    public OptimizeContactsParams getParams() {
        return params;
    }
}
