/*
 * Serves the Q&A board's REST endpoints under /api/bbs/qna: service-page categories, a paged list,
 * post detail, creating a question, loading the edit page, editing with new files, and deleting.
 * Each handler resolves the caller from the Principal, copies the login's uuid into the bound
 * QnaDto as userKey, and pins the board category to BOARD_CATEGORY_CODE_02. It then wraps the DTO
 * in a BaseDto, passes it to QnaService and returns the result in a RestResponse. Create,
 * edit-page, edit and delete reject a caller with no login through a BusinessException, while list
 * and detail run with a null userKey.
 */
package com.spring.eco.domain.communication.controller;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.common.model.Pagination;
import com.spring.eco.domain.communication.code.BoardCategoryCode;
import com.spring.eco.domain.communication.model.common.ServicePageCategoryVo;
import com.spring.eco.domain.communication.model.qna.QnaDto;
import com.spring.eco.domain.communication.model.qna.QnaListVo;
import com.spring.eco.domain.communication.model.qna.QnaVo;
import com.spring.eco.domain.communication.service.QnaService;
import com.spring.eco.domain.communication.validator.QnaSearchValidator;
import com.spring.eco.domain.communication.validator.QnaValidator;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.model.LoginUser;
import com.spring.eco.global.model.PagingResponse;
import com.spring.eco.global.model.RestResponse;
import com.spring.eco.global.swagger.annotation.ApiDocumentResponse;
import com.spring.eco.global.utils.file.FileDto;
import com.spring.eco.global.utils.file.FileUpload;
import com.spring.eco.global.utils.file.FileUploadSection;
import com.spring.eco.global.utils.file.FileUtils;
import com.spring.eco.global.utils.spring.EnvironmentUtil;

import io.swagger.v3.oas.annotations.Operation;

import java.security.Principal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.validation.BindException;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@Slf4j
@RestController
@RequestMapping("/api/bbs/qna")
@RequiredArgsConstructor
public class QnaController {
	private final QnaService	qnaService;
	private final QnaValidator	qnaValidator;
	private final QnaSearchValidator	qnaSearchValidator;
	/**
	 * Used only by fileUpload, which reads the upload root directory from it.
	 */
	private final EnvironmentUtil env;

	@ApiDocumentResponse
	@Operation(summary = "서비스 페이지 목록 조회", description = "서비스 페이지 목록을 조회 합니다.",
			tags = {"게시판 관리 > 묻고 답하기 관리"})
	@GetMapping("/sp-code")
	public RestResponse getSpCategory(Principal principal) {
		// A null login means the request is anonymous; the map then carries only spList and no
		// cbUserName key.
		LoginUser loginUser = com.spring.eco.domain.user.util.UserInfoUtil.getLoginUser(principal);
		Map<String, Object> result = new HashMap<>();
		if (loginUser != null) {
			result.put("cbUserName", loginUser.getUserName());
		}

		List<ServicePageCategoryVo> spList = qnaService.getSpCategory();
		result.put("spList", spList);

		return new RestResponse(result);
	}

	@ApiDocumentResponse
	@Operation(summary = "묻고 답하기 목록 조회", description = "묻고 답하기 목록을 조회 합니다.",
			tags = {"소통마당 > 묻고 답하기"})
	@GetMapping("")
	public RestResponse getQnaList(@ModelAttribute QnaDto qnaDto, BindingResult bindingResult, Principal principal) throws BindException {
		LoginUser loginUser = com.spring.eco.domain.user.util.UserInfoUtil.getLoginUser(principal);
		if (loginUser != null) {
			log.info("loginUser : {}", loginUser.getUserName());
			// The userKey comes from the server-side login, so it overwrites any userKey bound
			// from request parameters.
			qnaDto.setUserKey(loginUser.getUuid());
		} else {
			log.info("loginUser : {}", "비로그인");
			// A userKey sent as a request parameter must not stand for a login.
			qnaDto.setUserKey(null);

			// The "my" write filter needs a userKey, so an anonymous caller asking for it is
			// refused before any query runs.
			if ("my".equals(qnaDto.getWrite())) {
				throw new BusinessException("로그인 후 이용해주세요.");
			}
		}

		// Set after binding, so it replaces any category the client sent and keeps the search on
		// board category 02.
		qnaDto.setBoardCategoryCode(BoardCategoryCode.BOARD_CATEGORY_CODE_02.getCode());

		// Validation runs after userKey and category are set, so the validator sees the
		// server-assigned values rather than client input.
		qnaSearchValidator.validate(qnaDto, bindingResult);
		if (bindingResult.hasErrors()) {
			throw new BindException(bindingResult);
		}

		Pagination pagination = new Pagination();
		// Integer.parseInt throws NumberFormatException on a null or non-numeric string, so these
		// lines come only after validation has passed. For example, page "2" and sizePerPage "10"
		// give page 2 with ten rows per page.
		pagination.setCurrentPageNo(Integer.parseInt(qnaDto.getPage()));
		pagination.setSizePerPage(Integer.parseInt(qnaDto.getSizePerPage()));

		BaseDto<QnaDto> param = BaseDto.<QnaDto>builder()
									   .data(qnaDto)
									   .pagination(pagination)
									   .build();

		// The service receives the DTO and the pagination together in one BaseDto and returns one
		// page of rows with its paging data.
		PagingResponse<List<QnaListVo>> pageDataResult = qnaService.getQnaList(param);

		return new RestResponse(pageDataResult);
	}

	@ApiDocumentResponse
	@Operation(summary = "묻고 답하기 게시글 상세 조회", description = "묻고 답하기 게시글을 상세 조회 합니다.",
			tags = {"소통마당 > 묻고 답하기"})
	@GetMapping("/{boardKey}")
	public RestResponse getQnaDetail(@ModelAttribute QnaDto qnaDto,
									   @PathVariable("boardKey") int boardKey,
									   Principal principal) {
		LoginUser loginUser = com.spring.eco.domain.user.util.UserInfoUtil.getLoginUser(principal);
		if (loginUser != null) {
			log.info("loginUser : {}", loginUser.getUserName());
			qnaDto.setUserKey(loginUser.getUuid());
		} else {
			log.info("loginUser : {}", "비로그인");
			// An anonymous caller still gets the detail, but with a null userKey the service
			// cannot match the post to a login.
			qnaDto.setUserKey(null);
		}
		// The path variable overwrites any boardKey bound from query parameters, so the URL
		// decides which post is read.
		qnaDto.setBoardKey(boardKey);
		qnaDto.setBoardCategoryCode(BoardCategoryCode.BOARD_CATEGORY_CODE_02.getCode());

		BaseDto<QnaDto> param = BaseDto.<QnaDto>builder()
				.data(qnaDto)
				.build();

		QnaVo qnaDetail = qnaService.getQnaDetail(param);

		return new RestResponse(qnaDetail);
	}

	@ApiDocumentResponse
	@Operation(summary = "묻고 답하기 질문 등록", description = "묻고 답하기 질문을 등록 합니다.",
			tags = {"소통마당 > 묻고 답하기"})
	@PostMapping("")
	public RestResponse registQuestion(@ModelAttribute QnaDto qnaDto, BindingResult bindingResult, Principal principal) throws BindException {
		LoginUser loginUser = com.spring.eco.domain.user.util.UserInfoUtil.getLoginUser(principal);
		if (loginUser != null) {
			qnaDto.setUserKey(loginUser.getUuid());

			// The category is set before validation, so the validator never sees a category
			// supplied by the client.
			qnaDto.setBoardCategoryCode(BoardCategoryCode.BOARD_CATEGORY_CODE_02.getCode());

			qnaValidator.validate(qnaDto, bindingResult);
			if (bindingResult.hasErrors()) {
				throw new BindException(bindingResult);
			}

			BaseDto<QnaDto> param = BaseDto.<QnaDto>builder()
					.data(qnaDto)
					.build();

			qnaService.registQuestion(param);
		} else {
			// Anonymous posting is refused here, so registQuestion is reached only with a login
			// uuid in userKey.
			throw new BusinessException("로그인 후 이용해주세요.");
		}

		return RestResponse.OK();
	}

	@ApiDocumentResponse
	@Operation(summary = "묻고 답하기 질문 수정 페이지 상세 조회", description = "묻고 답하기 질문 수정 페이지 상세 조회 합니다.",
			tags = {"소통마당 > 묻고 답하기"})
	@GetMapping("/edit/{boardKey}")
	public RestResponse getQnaEditDetail(@ModelAttribute QnaDto qnaDto, @PathVariable("boardKey") int boardKey, Principal principal) {
		LoginUser loginUser = com.spring.eco.domain.user.util.UserInfoUtil.getLoginUser(principal);
		if (loginUser != null) {
			qnaDto.setUserKey(loginUser.getUuid());
			// The userKey, category and boardKey all go to the service together, so it can match
			// the post against the caller's login when loading the edit form.
			qnaDto.setBoardCategoryCode(BoardCategoryCode.BOARD_CATEGORY_CODE_02.getCode());
			qnaDto.setBoardKey(boardKey);

			BaseDto<QnaDto> param = BaseDto.<QnaDto>builder()
					.data(qnaDto)
					.build();

			QnaVo qnaDetail = qnaService.getQnaEditDetail(param);

			return new RestResponse(qnaDetail);
		} else {
			throw new BusinessException("로그인 후 이용해주세요.");
		}
	}

	@ApiDocumentResponse
	@Operation(summary = "묻고 답하기 질문 수정", description = "묻고 답하기 질문을 수정 합니다.",
			tags = {"소통마당 > 묻고 답하기"})
	@PostMapping("/edit/{boardKey}")
	public RestResponse editQnaQuestion(@ModelAttribute QnaDto qnaDto,
										@RequestPart(value = "newFiles", required = false) MultipartFile[] newFiles,
										@PathVariable("boardKey") int boardKey, BindingResult bindingResult, Principal principal) throws BindException {
		LoginUser loginUser = com.spring.eco.domain.user.util.UserInfoUtil.getLoginUser(principal);
		if (loginUser != null) {
			qnaDto.setUserKey(loginUser.getUuid());
			// The boardKey from the path replaces any bound value before validation, so the
			// validator and the service both work on the post named in the URL.
			qnaDto.setBoardKey(boardKey);
			qnaDto.setBoardCategoryCode(BoardCategoryCode.BOARD_CATEGORY_CODE_02.getCode());

			qnaValidator.validate(qnaDto, bindingResult);
			if (bindingResult.hasErrors()) {
				throw new BindException(bindingResult);
			}

			// New files are attached only after validation passes; null when the request has no
			// "newFiles" part, since that part is optional.
			qnaDto.setQnaFiles(newFiles);

			BaseDto<QnaDto> param = BaseDto.<QnaDto>builder()
					.data(qnaDto)
					.build();

			// An update that fails validation throws BindException above, so this call is never
			// reached with invalid input.
			qnaService.updateQuestion(param);
		} else {
			throw new BusinessException("로그인 후 이용해주세요.");
		}

		return RestResponse.OK();
	}

	@ApiDocumentResponse
	@Operation(summary = "묻고 답하기 질문 삭제", description = "묻고 답하기 질문을 삭제 합니다.",
			tags = {"소통마당 > 묻고 답하기"})
	@PostMapping("/{boardKey}")
	public RestResponse deleteQuestion(@ModelAttribute QnaDto qnaDto,
									   @PathVariable("boardKey") int boardKey, Principal principal) {
		LoginUser loginUser = com.spring.eco.domain.user.util.UserInfoUtil.getLoginUser(principal);
		if (loginUser != null) {
			qnaDto.setUserKey(loginUser.getUuid());
			qnaDto.setBoardKey(boardKey);
			qnaDto.setBoardCategoryCode(BoardCategoryCode.BOARD_CATEGORY_CODE_02.getCode());

			BaseDto<QnaDto> param = BaseDto.<QnaDto>builder()
					.data(qnaDto)
					.build();

			qnaService.deleteQuestion(param);
		} else {
			throw new BusinessException("로그인 후 이용해주세요.");
		}

		return RestResponse.OK();
	}

	/**
	 * Not mapped to a URL, so it runs only when called directly. It builds DTOs for the given
	 * files and then writes them to the board upload directory, returning the DTOs.
	 */
	public List<FileDto> fileUpload(MultipartFile[] file) {
		FileUpload fileUpload = new FileUpload();

		String rootUploadPath = env.getFileUploadRootDir();

		// The target directory is the configured root followed by the BOARD section's
		// subdirectory.
		String uploadPath = rootUploadPath + FileUploadSection.BOARD.getDirPath();

		// The DTO list is built before the upload, so multiUpload receives the DTOs alongside the
		// raw files and the same path.
		List<FileDto> fileDto = FileUtils.convertFileUploadDtoList(file, uploadPath);
		fileUpload.multiUpload(fileDto, file, uploadPath);

		return fileDto;
	}
}
