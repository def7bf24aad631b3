/*
 * Builds the table of which user levels may request which URI pattern. The constructor fills it
 * and getAuthList hands it out.
 */
package com.spring.eco.global.config.security.model;

import com.spring.eco.domain.user.model.code.UserLevel;

import java.util.ArrayList;
import java.util.List;

public class APIAuth {

    /**
     * Static, so all instances share one list, and each new APIAuth replaces it. The getter
     * returns this list itself.
     */
    private static List<UserRoleByURI> authList;

    public List<UserRoleByURI> getAuthList() {
        return authList;
    }

    public APIAuth() {
        this.setAuthList();
    }

    private void setAuthList(){
        authList = new ArrayList<>();

        buildAdd(authList, "/page/qnaWrite", UserLevel.LEVEL1, UserLevel.LEVEL2, UserLevel.LEVEL3);

    }

    private UserRoleByURI build(String uri, UserLevel ...roles){
        return new UserRoleByURI(uri, roles);
    }

    private void buildAdd(List<UserRoleByURI> authList, String uri, UserLevel ...roles){
        authList.add(build(uri, roles));
    }

}
