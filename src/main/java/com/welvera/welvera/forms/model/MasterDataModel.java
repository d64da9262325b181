package com.welvera.welvera.forms.model;

import java.util.List;

/**
 * The master data of an option component, whose content items are the options.
 */
public class MasterDataModel {

    /**
     * Has no setter; null when the data carries no content list.
     */
    private List<ContentModel> content;

    public List<ContentModel> getContent() {
        return content;
    }
}
