/*
 * Groups five ProductItem lists by kind (voice, SMS, data, combo and promo) in final fields,
 * stored as given without copying. equals compares all five lists by content and allows null on
 * both sides. hashCode combines the same five lists, so equal instances hash alike.
 */
package com.milalor.tigostore.model;

import com.milalor.juvomobilecore.model.ProductItem;

import java.util.List;

public class ProductsData {

    /**
     * Any of these lists may be null; equals and hashCode treat null as its own value.
     */
    private final List<ProductItem> voiceProductArray;
    private final List<ProductItem> smsProductArray;
    private final List<ProductItem> dataProductArray;
    private final List<ProductItem> comboProductArray;
    private final List<ProductItem> promoProductArray;

    public ProductsData(final List<ProductItem> voiceProductArray,
                        final List<ProductItem> smsProductArray,
                        final List<ProductItem> dataProductArray,
                        final List<ProductItem> comboProductArray,
                        final List<ProductItem> promoProductArray) {
        this.voiceProductArray = voiceProductArray;
        this.smsProductArray = smsProductArray;
        this.dataProductArray = dataProductArray;
        this.comboProductArray = comboProductArray;
        this.promoProductArray = promoProductArray;
    }

    public List<ProductItem> getVoiceProductArray() {
        return voiceProductArray;
    }

    public List<ProductItem> getSmsProductArray() {
        return smsProductArray;
    }

    public List<ProductItem> getDataProductArray() {
        return dataProductArray;
    }

    public List<ProductItem> getComboProductArray() {
        return comboProductArray;
    }

    public List<ProductItem> getPromoProductArray() {
        return promoProductArray;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ProductsData)) return false;

        ProductsData that = (ProductsData) o;

        // Each check is null-safe: two nulls match, and a null never matches a non-null list.
        // Otherwise List.equals compares the lists element by element in order, relying on
        // ProductItem.equals.
        if (comboProductArray != null ? !comboProductArray.equals(that.comboProductArray) : that.comboProductArray != null)
            return false;
        if (dataProductArray != null ? !dataProductArray.equals(that.dataProductArray) : that.dataProductArray != null)
            return false;
        if (promoProductArray != null ? !promoProductArray.equals(that.promoProductArray) : that.promoProductArray != null)
            return false;
        if (smsProductArray != null ? !smsProductArray.equals(that.smsProductArray) : that.smsProductArray != null)
            return false;
        // The double negation returns true exactly when the voice lists are equal or both null.
        return !(voiceProductArray != null ? !voiceProductArray.equals(that.voiceProductArray) : that.voiceProductArray != null);

    }

    @Override
    public int hashCode() {
        // Starts from the voice list's hash (0 when null) and folds in each later list as result =
        // 31 * result + h. For example, if only the SMS list is set and its hash is 5, the result
        // goes 0, then 5, then 155, 4805 and 148955 as the three null lists each add 0.
        int result = voiceProductArray != null ? voiceProductArray.hashCode() : 0;
        result = 31 * result + (smsProductArray != null ? smsProductArray.hashCode() : 0);
        result = 31 * result + (dataProductArray != null ? dataProductArray.hashCode() : 0);
        result = 31 * result + (comboProductArray != null ? comboProductArray.hashCode() : 0);
        result = 31 * result + (promoProductArray != null ? promoProductArray.hashCode() : 0);
        return result;
    }
}
