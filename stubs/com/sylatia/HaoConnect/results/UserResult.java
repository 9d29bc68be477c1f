// Stand-in for the maker's HaoConnect result model: written from its callers in this app.
package com.sylatia.HaoConnect.results;

import com.sylatia.HaoConnect.HaoResult;

public class UserResult extends HaoResult {
    public String findVip() {
        return findAsString("vip");
    }
    public String findVipTicketUsable() {
        return findAsString("vipTicketUsable");
    }
}
