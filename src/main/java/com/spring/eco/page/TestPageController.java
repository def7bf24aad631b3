/*
 * Serves one test page at /page/test/tracer, logging each request before returning the tracer
 * view; the model and request parameters are not used.
 */
package com.spring.eco.page;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;

@Controller
public class TestPageController {

    private static final Logger log = LoggerFactory.getLogger(TestPageController.class);

    @GetMapping("/page/test/tracer")
    public String newsletter(Model model, HttpServletRequest request) {

        log.info("tracer test page");

        return "thymeleaf/test/tracer";
    }

}
