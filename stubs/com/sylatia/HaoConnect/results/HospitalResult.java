// Stand-in for the maker's HaoConnect result model: written from its callers in this app.
package com.sylatia.HaoConnect.results;

import com.sylatia.HaoConnect.HaoResult;

public class HospitalResult extends HaoResult {
    public String findId() {
        return findAsString("id");
    }
    public String findName() {
        return findAsString("name");
    }
}
