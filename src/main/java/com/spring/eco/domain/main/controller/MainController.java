/*
 * Serves the main-page data under /api/main. Most endpoints ask MainBannerService for one block of
 * content and wrap it in a RestResponse. The banner endpoint returns a raw map, and the newsletter
 * endpoint returns its value object directly. The two e-book endpoints call the external EbookAPI,
 * using connection details built by getEbookAPIInfo. They keep at most six items and turn
 * BusinessException error codes into a 409 status inside the result map.
 */
package com.spring.eco.domain.main.controller;

import com.spring.eco.domain.main.model.MainDto;
import com.spring.eco.domain.main.model.MainVo;
import com.spring.eco.domain.main.service.MainBannerService;
import com.spring.eco.domain.search.api.EbookAPI;
import com.spring.eco.domain.search.model.ebook.MainEbookNewVo;
import com.spring.eco.domain.search.model.ebook.request.EbookAPIInfo;
import com.spring.eco.domain.search.model.ebook.response.EbookNewContents;
import com.spring.eco.domain.search.model.ebook.response.NewContentsResponse;
import com.spring.eco.domain.user.model.code.ebook.EbookType;
import com.spring.eco.global.config.spring.CustomProperty;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.infra.restapi.model.Scheme;
import com.spring.eco.global.model.RestResponse;
import com.spring.eco.global.swagger.annotation.ApiDocumentResponse;
import com.spring.eco.global.utils.object.EcoStringUtil;
import com.spring.eco.global.utils.spring.EnvironmentUtil;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/main")
@Tag(name = "메인페이지", description = "메인 페이지")
@Slf4j
@RequiredArgsConstructor
public class MainController {

	private final MainBannerService mainBannerService;
	/**
	 * Read only in getEbookAPIInfo, to choose between HTTP and HTTPS from the running profile.
	 */
	private final EnvironmentUtil envUtil;
	private final EbookAPI ebookAPI;
	/**
	 * Supplies the e-book API host and port, which are used the same way for every profile.
	 */
	private final CustomProperty customProperty;

	/**
	 * Returns a plain map instead of a RestResponse, so clients read the keys fixBanner (one item)
	 * and orderBanner (a list) at the top level.
	 */
	@ApiDocumentResponse
	@Operation(summary = "메인 배너 조회",
			description = "메인 배너 조회",
			tags= {"메인"}
	)
	@GetMapping(value = "/banner")
	public Map<String, Object> getMainBanner(@ModelAttribute MainDto dto, BindingResult bindingResult) throws Exception {
		MainVo fixBanner = mainBannerService.getFixBanner();
		log.debug("fixBanner : {}", fixBanner);
		List<MainVo> orderBanner = mainBannerService.getOrderBanner();
		log.debug("orderBanner : {}", orderBanner);

		// HashMap accepts null values, so a null fixBanner from the service is still sent under
		// its key.
		Map<String, Object> resultMap = new HashMap<>();
		resultMap.put("fixBanner", fixBanner);
		resultMap.put("orderBanner", orderBanner);
		return resultMap;
	}

	@ApiDocumentResponse
	@Operation(summary = "메인 경기도메모리 조회",
			description = "메인 경기도메모리 조회",
			tags= {"메인"}
	)
	@GetMapping(value = "/memory")
	public RestResponse getMainGyeonggiMemory(@ModelAttribute MainDto dto, BindingResult bindingResult) throws Exception {
		List<MainVo> mainGyeonggiMemory = mainBannerService.getGyeonggiMemory();
		log.debug("mainGyeonggiMemory : {}", mainGyeonggiMemory);

		// Every list-based endpoint below uses this same RestResponse wrapping, so the response
		// shape stays consistent between them.
		return new RestResponse(mainGyeonggiMemory);
	}

	@ApiDocumentResponse
	@Operation(summary = "메인 북매직 조회",
			description = "메인 북매직 조회",
			tags= {"메인"}
	)
	@GetMapping(value = "/bookmagic")
	public RestResponse getMainBookMagic(@ModelAttribute MainDto dto, BindingResult bindingResult) throws Exception {
		List<MainVo> mainBookMagic = mainBannerService.getMainBookMagic();
		log.debug("mainBookMagic : {}", mainBookMagic);

		return new RestResponse(mainBookMagic);
	}

	@ApiDocumentResponse
	@Operation(summary = "메인 사서들의 월간 추천도서 조회",
			description = "메인 사서들의 월간 추천도서 조회",
			tags= {"메인"}
	)
	@GetMapping(value = "/libMonth")
	public RestResponse getMainLibMonth() {
		List<MainVo> mainLibMonth = mainBannerService.getMainLibMonth();
		log.debug("mainLibMonth : {}", mainLibMonth);
		return new RestResponse(mainLibMonth);
	}

	@ApiDocumentResponse
	@Operation(summary = "메인 공지사항 조회",
			description = "메인 공지사항 조회",
			tags= {"메인"}
	)
	@GetMapping(value = "/notice")
	public RestResponse getMainNotice(@ModelAttribute MainDto dto, BindingResult bindingResult) throws Exception {
		List<MainVo> mainNotice = mainBannerService.getMainNotice();
		return new RestResponse(mainNotice);
	}
	
	@ApiDocumentResponse
	@Operation(summary = "메인 묻고답하기(QnA) 조회",
			description = "메인 묻고답하기(QnA) 조회",
			tags= {"메인"}
	)
	@GetMapping(value = "/qna")
	public RestResponse getMainQna(@ModelAttribute MainDto dto, BindingResult bindingResult) throws Exception {
		List<MainVo> mainQna = mainBannerService.getMainQna();
		return new RestResponse(mainQna);
	}

	@ApiDocumentResponse
	@Operation(summary = "메인 자주묻는질문(FAQ) 조회",
			description = "메인 자주묻는질문(FAQ) 조회",
			tags= {"메인"}
	)
	@GetMapping(value = "/faq")
	public RestResponse getMainFaq(@ModelAttribute MainDto dto, BindingResult bindingResult) throws Exception {
		List<MainVo> mainFaq = mainBannerService.getMainFaq();
		return new RestResponse(mainFaq);
	}


	/**
	 * Unlike the list endpoints, this one returns the MainVo unwrapped, so its JSON has no
	 * RestResponse envelope.
	 */
	@ApiDocumentResponse
	@Operation(summary = "메인 뉴스레터 조회",
			description = "메인 뉴스레터 조회",
			tags= {"메인"}
	)
	@GetMapping(value = "/newsletter")
	public MainVo getMainNewsletter(@ModelAttribute MainDto dto, BindingResult bindingResult) throws Exception {
		MainVo mainNewsletter = mainBannerService.getMainNewsletter();
		return mainNewsletter;
	}

	@ApiDocumentResponse
	@Operation(summary = "메인 전자책 조회",
			description = "전자책 - 새로나온 책 조회",
			tags= {"메인"}
	)
	@GetMapping(value = "/ebook/new")
	public RestResponse getMainEbookNew(@ModelAttribute MainDto dto) {
		// Filled by both the success path and the error path, so the keys a client receives depend
		// on which branch ran.
		Map<String, Object> resultMap = new HashMap<>();

		EbookAPIInfo ebookAPIInfo = getEbookAPIInfo();

		// Requests page 1 with 12 items, sorted by title ascending and including non-loanable
		// titles. Only the first six are kept below.
		Map<String, String> params = new HashMap<>();
		params.put("contentType", EbookType.COLLECT.getCode());
		params.put("supplyKey", "last");
		params.put("loanable", "false");
		params.put("sort", "title");
		params.put("asc", "asc");
		params.put("page", "1");
		params.put("size", "12");

		// These flags let the error details be written after the catch block, once it is known
		// whether the error code is a server-side code.
		boolean isServerError = false;
		boolean apiError = false;
		String apiCustomErrorCode = "";
		String apiCustomErrorMsg = "";

		try {
			ResponseEntity<NewContentsResponse> response = ebookAPI.getNewContents(ebookAPIInfo, params);
			// On a non-2xx response that does not throw, the map holds only apiStatusCode and has
			// no newEbookList key.
			if(response.getStatusCode().is2xxSuccessful()) {
				NewContentsResponse resultBody = response.getBody();
				// Checks each level in turn, so a missing body, data or contents list leads to an
				// empty list instead of a NullPointerException.
				boolean isExistContents = resultBody != null
						&& resultBody.getData() != null
						&& resultBody.getData().getContents() != null;

				List<MainEbookNewVo> newEbookList = new ArrayList<>();

				if(isExistContents) {
					// For example, 12 returned contents add 6 items and then break. With 4
					// contents, all 4 are added, and an empty contents list gives an empty list.
					int maxCount = 6; // 새로나온 책 최대 6개 까지만 노출
					for(EbookNewContents content: resultBody.getData().getContents()) {
						MainEbookNewVo vo = new MainEbookNewVo(content);
						newEbookList.add(vo);
						if(newEbookList.size() >= maxCount) {
							break;
						}

					}
				} else {
					log.debug("EBOOK API Success but response body is null or empty");
				}
				// Placed even when empty, so a successful call always gives clients a newEbookList
				// key.
				resultMap.put("newEbookList", newEbookList);

			} else {
				log.warn("[-] EbookAPI.getNewContents() response is not 2xxSuccessful");
			}

			// Records the upstream status, for example 200. It runs only when no exception was
			// thrown.
			resultMap.put("apiStatusCode", response.getStatusCode().value());

		} catch (BusinessException e) {
			// Only BusinessException is handled here; any other exception propagates out of the
			// endpoint.
			apiError = true;
			String customErrorCode = e.getErrorCode();

			// With no error code there is nothing to classify, so the exception is rethrown and no
			// partial map is returned.
			if(EcoStringUtil.isEmpty(customErrorCode)) {
				throw e;
			}

			// 서버 관련 에러인지 체크
			String[] serverErrorCode = {
					"EBON01", "EBON02",
					"EBON03", "EBON06", "EBON07", "EBON08", "EBON10"
			};
			// A match sets the status to 409 but leaves out the code and message. For example,
			// EBON03 gives only apiStatusCode 409, while EBON04 falls through to the block below.
			for(String code : serverErrorCode) {
				if(code.equals(customErrorCode)) {
					isServerError = true;
					resultMap.put("apiStatusCode", HttpStatus.CONFLICT.value());
					break;
				}
			}

			// Kept for both kinds of error, but written to the map only when the code is not in
			// the server list.
			apiCustomErrorCode = customErrorCode;
			apiCustomErrorMsg = e.getMessage();

		}

		// Both error paths end with apiStatusCode 409. Only non-server codes also expose
		// apiCustomErrorCode and apiCustomErrorMsg to the client.
		if(apiError && !isServerError) {
			// 전자책 API 오류가 발생되었으나 서버관련 에러가 아닌 경우 오류 정보를 담는다.
			resultMap.put("apiStatusCode", HttpStatus.CONFLICT.value());
			resultMap.put("apiCustomErrorCode", apiCustomErrorCode);
			resultMap.put("apiCustomErrorMsg", apiCustomErrorMsg);
		}

		return new RestResponse(resultMap);
	}


	@ApiDocumentResponse
	@Operation(summary = "메인 전자책 조회",
			description = "전자책 - 추천하는 책 조회",
			tags= {"메인"}
	)
	@GetMapping(value = "/ebook/recom")
	public RestResponse getMainEbookRecommend(@ModelAttribute MainDto dto) {

		Map<String, Object> resultMap = new HashMap<>();

		// Follows the same flow as getMainEbookNew, but without paging or sort parameters. It asks
		// only for loanable, recommended titles and stores them under recomEbookList.
		EbookAPIInfo ebookAPIInfo = getEbookAPIInfo();

		Map<String, String> params = new HashMap<>();
		params.put("contentType", EbookType.COLLECT.getCode());
		params.put("loanable", "true");
		params.put("recommend", "true");

		boolean isServerError = false;
		boolean apiError = false;
		String apiCustomErrorCode = "";
		String apiCustomErrorMsg = "";

		try {
			ResponseEntity<NewContentsResponse> response = ebookAPI.getRecommendContents(ebookAPIInfo, params);
			if(response.getStatusCode().is2xxSuccessful()) {
				NewContentsResponse resultBody = response.getBody();
				boolean isExistContents = resultBody != null
						&& resultBody.getData() != null
						&& resultBody.getData().getContents() != null;

				List<MainEbookNewVo> recomEbookList = new ArrayList<>();

				// Here too, the list is capped at six: a longer upstream list is cut after the
				// sixth item.
				if(isExistContents) {
					int maxCount = 6; // 추천하는 책 최대 6개 까지만 노출
					for(EbookNewContents content: resultBody.getData().getContents()) {
						MainEbookNewVo vo = new MainEbookNewVo(content);
						recomEbookList.add(vo);
						if(recomEbookList.size() >= maxCount) {
							break;
						}

					}
				} else {
					log.debug("EBOOK API Success but response body is null or empty");
				}
				resultMap.put("recomEbookList", recomEbookList);

			} else {
				log.warn("[-] EbookAPI.getRecommendContents() response is not 2xxSuccessful");
			}

			// Like the new-books endpoint, the upstream status is recorded only when the call
			// returns without throwing.
			resultMap.put("apiStatusCode", response.getStatusCode().value());

		} catch (BusinessException e) {
			apiError = true;
			String customErrorCode = e.getErrorCode();

			// An empty error code is rethrown here as well, so no partial result map reaches the
			// client.
			if(EcoStringUtil.isEmpty(customErrorCode)) {
				throw e;
			}

			// 서버 관련 에러인지 체크
			String[] serverErrorCode = {
					"EBON01", "EBON02",
					"EBON03", "EBON06", "EBON07", "EBON08", "EBON10"
					, "CUSTOM404"
			};
			for(String code : serverErrorCode) {
				if(code.equals(customErrorCode)) {
					isServerError = true;
					resultMap.put("apiStatusCode", HttpStatus.CONFLICT.value());
					break;
				}
			}

			apiCustomErrorCode = customErrorCode;
			apiCustomErrorMsg = e.getMessage();

		}

		// Writes 409 together with the error code and message for any code that is not in the
		// server list above.
		if(apiError && !isServerError) {
			// 전자책 API 오류가 발생되었으나 서버관련 에러가 아닌 경우 오류 정보를 담는다.
			resultMap.put("apiStatusCode", HttpStatus.CONFLICT.value());
			resultMap.put("apiCustomErrorCode", apiCustomErrorCode);
			resultMap.put("apiCustomErrorMsg", apiCustomErrorMsg);

		}

		return new RestResponse(resultMap);
	}



	/**
	 * Builds a new EbookAPIInfo on each call, with the same IP and port every time; only the
	 * scheme varies.
	 */
	private EbookAPIInfo getEbookAPIInfo() {
		String ebookSearchIp = customProperty.getEbookApiIP();
		String ebookSearchPort = customProperty.getEbookApiPort();
		EbookAPIInfo ebookAPIInfo;
		// Production and the dev profile use HTTP, and any other profile uses HTTPS. Because
		// "dev".equals is null-tolerant, a null active profile also ends up with HTTPS.
		if(envUtil.isProduct()) {
			ebookAPIInfo = new EbookAPIInfo(Scheme.HTTP, ebookSearchIp, ebookSearchPort);
		} else {
			String profile = envUtil.getActiveProfile();
			if("dev".equals(profile)) {
				ebookAPIInfo = new EbookAPIInfo(Scheme.HTTP, ebookSearchIp, ebookSearchPort);
			} else {
				ebookAPIInfo = new EbookAPIInfo(Scheme.HTTPS, ebookSearchIp, ebookSearchPort);
			}
		}

		return ebookAPIInfo;
	}

}
