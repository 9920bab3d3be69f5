/*
 * Result event for a ProductsDataFetch; the generic types pair a ProductsData result with its
 * request.
 */
package com.milalor.tigostore.dao.events;

import com.milalor.juvomobilecore.result.ResultCode;
import com.milalor.juvomobilecore.dao.events.OttoBusResponse;
import com.milalor.tigostore.model.ProductsData;

public class ProductsDataResponse extends OttoBusResponse<ProductsData, ProductsDataFetch> {

    /**
     * Holds the ProductsData result and the request it answers.
     */
    public ProductsDataResponse(ProductsData response, ProductsDataFetch request) {
        super(response, request);
    }

    /**
     * Gives the outcome as a ResultCode and a message in place of data.
     */
    public ProductsDataResponse(ResultCode resultCode, String message, ProductsDataFetch request) {
        super(resultCode, message, request);
    }

}
