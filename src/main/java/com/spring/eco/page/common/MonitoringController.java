/*
 * Serves the monitoring Thymeleaf view at /page/test/monitoring, and the controller is registered
 * under every profile except prd.
 */
package com.spring.eco.page.common;

import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;

@Profile({"!prd"})
@Controller
public class MonitoringController {

    @GetMapping("/page/test/monitoring")
    public String monitoring() {
        return "thymeleaf/conn/monitoring";
    }
}
