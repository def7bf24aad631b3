/*
 * Renders the search pages; most handlers only copy an "errorMessage" request attribute into the
 * model and name a Thymeleaf view. searchDetail loads a public-library record by the "abbrId"
 * parameter through SearchDetailService and adds a thumbnail and description looked up by ISBN.
 * When the service returns no record, it builds the record from the title, author, publisher,
 * year, ISBN and class-number query parameters instead. foreignJournal still renders its view for
 * anonymous users, but gives them a login-required message instead of the user id.
 */
package com.spring.eco.page;

import com.spring.eco.domain.search.model.SearchDetailVo;
import com.spring.eco.domain.search.service.SearchDetailService;
import com.spring.eco.domain.search.service.SearchService;
import com.spring.eco.domain.user.util.UserInfoUtil;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.model.LoginUser;

import java.security.Principal;

import javax.servlet.http.HttpServletRequest;

import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;

@Controller
@RequiredArgsConstructor
public class SearchPageController {

    private static final Logger log = LoggerFactory.getLogger(SearchPageController.class);

    private final SearchDetailService searchDetailService;
    private final SearchService searchService;

    @GetMapping("/page/search")
    public String search(Model model, HttpServletRequest request) {
        
        String errorMessage = (String) request.getAttribute("errorMessage");

        if (errorMessage != null)
            model.addAttribute("errorMessage", errorMessage);

        return "thymeleaf/search/searchAll";
    }

    @GetMapping("/page/searchDetail/publicLib")
    public String searchDetail(Model model, HttpServletRequest request) throws Exception {

        // Read first but applied last, so a request-level errorMessage replaces the message set in
        // the catch block.
        String errorMessage = (String) request.getAttribute("errorMessage");

        String abbrId = request.getParameter("abbrId");
        String searchType = request.getParameter("searchType");
        String _title = request.getParameter("title");
        String _author = request.getParameter("author");
        String _publisher = request.getParameter("publisher");
        String _publishYear = request.getParameter("publishYear");
        String _isbn = request.getParameter("isbn");
        String _classNo = request.getParameter("classNo");

        try {
            SearchDetailVo bookInfo = searchDetailService.getPublicLibBookInfo(abbrId);

            String isbn = null;
            if (bookInfo != null) {
                if (bookInfo.getIsbn() != null && !bookInfo.getIsbn().isEmpty()) { // ISBN이 있는 경우
                    isbn = bookInfo.getIsbn();
                    // The thumbnail lookup gets the ISBN as stored, while the description lookup
                    // below gets digits only; for "89-123-4567-X" that is "891234567", since the
                    // regex also drops a letter check digit.
                    String imgUrl = searchDetailService.getPublicLibBookThumbnail(isbn);
                    bookInfo.setThumbUrl(imgUrl);

                    isbn = isbn.replaceAll("[^0-9]", "");
                    String description = searchDetailService.getPublicLibDescription(isbn);
                    bookInfo.setDescription(description);
                }
                model.addAttribute("bookInfo", bookInfo);
            } else {
                // 데이터가 없는 경우예외처리 여기서 처리
                SearchDetailVo searchDetailVo = new SearchDetailVo();
                // 페이지에 사용할 변수 set
                searchDetailVo.setTitle(_title);
                searchDetailVo.setAuthor(_author);
                searchDetailVo.setPublisher(_publisher);
                searchDetailVo.setPublisherYear(_publishYear);
                searchDetailVo.setIsbn(_isbn);
                searchDetailVo.setClassNo(_classNo);
                // isbn이 있는 경우
                if (_isbn != null && !_isbn.isEmpty()) {
                    // 설명
                    String description = searchDetailService.getPublicLibDescription(_isbn.replaceAll("[^0-9]", ""));
                    searchDetailVo.setDescription(description);
                    // 이미지 URL
                    String imgUrl = searchDetailService.getPublicLibBookThumbnail(_isbn);
                    searchDetailVo.setThumbUrl(imgUrl);
                }
                // isbn이 없는 경우
                else {
                    // 설명
                    searchDetailVo.setDescription(null);
                    // 이미지 URL
                    searchDetailVo.setThumbUrl(null);
                }
                model.addAttribute("bookInfo", searchDetailVo);
            }
        } catch (BusinessException ex) {
            // An empty record still gives the template a bookInfo object to read.
            model.addAttribute("bookInfo", new SearchDetailVo());
            model.addAttribute("errorMessage", "데이터를 가져올 수 없습니다.");
        }

        // Echoed back even when the parameter is absent, in which case it is null.
        model.addAttribute("abbrId", abbrId);

        model.addAttribute("_contextPath", request.getContextPath());

        if (errorMessage != null)
            model.addAttribute("errorMessage", errorMessage);

        return "thymeleaf/search/searchDetailPublicLib";
    }

    

    @GetMapping("/page/dpsearch")
    public String dpsearch(Model model, HttpServletRequest request) {

        String errorMessage = (String) request.getAttribute("errorMessage");

        if (errorMessage != null)
            model.addAttribute("errorMessage", errorMessage);

        return "thymeleaf/search/dpSearch";
    }


    @GetMapping("/page/dpsearchApi")
    public String dpsearchApi(Model model, HttpServletRequest request) {

        String errorMessage = (String) request.getAttribute("errorMessage");

        if (errorMessage != null)
            model.addAttribute("errorMessage", errorMessage);

        return "thymeleaf/search/dpSearchApi";
    }


    @GetMapping("/page/searchAcademic")
    public String searchAcademic(Model model, HttpServletRequest request) {

        String errorMessage = (String) request.getAttribute("errorMessage");

        if (errorMessage != null)
            model.addAttribute("errorMessage", errorMessage);

        return "thymeleaf/search/searchAcademic";
    }

    /**
     * UserInfoUtil.getLoginUser returning null is taken as not logged in; such a user gets the
     * login message in place of any request error, and the page is still rendered.
     */
    @GetMapping("/page/foreign-journal")
    public String foreignJournal(Model model, HttpServletRequest request, Principal principal) {

        String errorMessage = (String) request.getAttribute("errorMessage");
        LoginUser loginUser = UserInfoUtil.getLoginUser(principal);
        if (loginUser == null) {
            errorMessage = "로그인 후 이용이 가능합니다.";
        } else {
            // Only the user id goes to the model, not the whole LoginUser.
            model.addAttribute("loginUser", loginUser.getUserId());
        }

        if (errorMessage != null)
            model.addAttribute("errorMessage", errorMessage);

        return "thymeleaf/search/foreignJournal";
    }


    @GetMapping("/page/openApi")
    public String openApi(Model model, HttpServletRequest request) {

        String errorMessage = (String) request.getAttribute("errorMessage");

        if (errorMessage != null)
            model.addAttribute("errorMessage", errorMessage);

        return "thymeleaf/search/openApi";
    }

}
