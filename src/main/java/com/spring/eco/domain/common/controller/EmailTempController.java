/*
 * Returns view names for the email templates under thymeleaf/email-template so they can be
 * rendered as pages; these mappings only exist while the local profile is active.
 */
package com.spring.eco.domain.common.controller;

import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Profile({"local"})
@Controller
@RequestMapping("/page/email/template")
public class EmailTempController {

    @RequestMapping("/find-id")
    public String findId() {
        return "thymeleaf/email-template/find-id";
    }

    @RequestMapping("/find-pw")
    public String findPw() {
        return "thymeleaf/email-template/find-pw";
    }

    @RequestMapping("/test")
    public String test() {
        return "thymeleaf/email-template/test";
    }

}
