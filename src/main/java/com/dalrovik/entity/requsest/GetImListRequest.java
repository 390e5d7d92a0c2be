package com.dalrovik.entity.requsest;

import java.util.List;

/**
 * Wraps one list of strings. The constructor and setter keep the caller's list reference rather
 * than a copy, so later changes to that list show here.
 */
public class GetImListRequest {

    private List<String> iMlist;

    public List<String> getIMlist() {
        return iMlist;
    }

    public void setIMlist(List<String> iMlist) {
        this.iMlist = iMlist;
    }

    public GetImListRequest(List<String> iMlist) {
        this.iMlist = iMlist;
    }
}
