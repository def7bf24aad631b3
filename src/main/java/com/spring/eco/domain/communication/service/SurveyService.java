/*
 * Serves the survey board: it lists surveys with a per-user access flag, loads one survey's full
 * section, question and answer tree for an eligible logged-in user, and records a user's submitted
 * answers. Every read and write goes through the injected SurveyMapper, and each method passes the
 * same BaseDto param so the mapper can read its user key, pagination and data fields. Several
 * steps write into param.getData() (board key, user key, answer list) before later mapper calls
 * take param, so the order of calls matters. All three paths use one eligibility rule: RG01 needs
 * user level 1, RG02 needs level 1 or 2, and RG03 needs a level below 4.
 */
package com.spring.eco.domain.communication.service;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.communication.mapper.SurveyMapper;
import com.spring.eco.domain.communication.model.survey.SurveyDetailDto;
import com.spring.eco.domain.communication.model.survey.SurveyDto;
import com.spring.eco.domain.communication.model.survey.SurveyEntity;
import com.spring.eco.domain.communication.model.survey.SurveyRegistDto;
import com.spring.eco.domain.communication.model.survey.SurveyVo;
import com.spring.eco.domain.communication.model.survey.response.SurveyAnswer;
import com.spring.eco.domain.communication.model.survey.response.SurveyDetailData;
import com.spring.eco.domain.communication.model.survey.response.SurveyDetailResult;
import com.spring.eco.domain.communication.model.survey.response.SurveyQuestion;
import com.spring.eco.domain.communication.model.survey.response.SurveySectionMain;
import com.spring.eco.domain.communication.model.survey.response.SurveySectionSub;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.error.exception.Custom404Exception;
import com.spring.eco.global.model.PagingResponse;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Slf4j
@RequiredArgsConstructor
public class SurveyService {

	private final SurveyMapper surveyMapper;

	// 설문조사 게시글 존재유무
	@Transactional
	public int isExistBoardKey(BaseDto<SurveyDetailDto> param) {
		// Returns the mapper's count as is; getSurveyDetailInfo treats 0 as a missing board.
		return surveyMapper.isExistBoardKey(param);
	}

	public PagingResponse<List<SurveyVo>> getSurveyList(BaseDto<SurveyDto> param) {
		// 몇개의 리스트 건수가 있는지 카운트 > 페이지 생성을 위함
		int totalCount = surveyMapper.getSurveyListTotalCount(param);
		// Pagination is filled from the total before the page query runs, and that query receives
		// the same param.
		param.getPagination().setPageInfo(totalCount);

		List<SurveyVo> surveyList = surveyMapper.getSurveyList(param);

		// 게시글 조회수 변환
		surveyList.stream().map(data -> {
			return data.getSurveyViewCountStr();
		}).collect(Collectors.toList());
		
		// 설문조사 응시대상 분류
		if (param.getUserKey() != 0) {
			// The user's level is read once and then compared against each row's level code below.
			int surveyUserLevel = surveyMapper.getSurveyUserLevel(param);

			surveyList.stream().map(data -> {
				// Flag values: 0 means not eligible, -2 means already answered, -1 means full, and
				// 1 means the user may take part. Already answered is checked first, so it wins
				// over full.
				data.setSurveyAccessYn(0);
				// validResultCheck reads the board key and user key from param.getData(), so both
				// are overwritten for each row before the call; param ends up holding the last
				// row's board key.
				param.getData().setBoardKey(data.getBoardKey());
				param.getData().setCbUserKey(param.getUserKey());

				int answerCount = data.getSurveyAnswerCount();
				int surveyUserLimit= data.getSurveyLimit();
				int checkYn = surveyMapper.validResultCheck(param);

				// The comparison is strict, so with a limit of 100 and 100 answers the survey
				// counts as full and gets -1.
				boolean answerLimit = answerCount < surveyUserLimit;

				if (checkYn == 1) {
					// 이미 참여했을 시
					data.setSurveyAccessYn(-2);
				} else if (answerLimit) {
					if (data.getSurveyLevel().equals("RG01") && (surveyUserLevel == 1)) {
						data.setSurveyAccessYn(1);
					} else if (data.getSurveyLevel().equals("RG02")
							&& (surveyUserLevel == 1 || surveyUserLevel == 2)) {
						data.setSurveyAccessYn(1);
					} else if (data.getSurveyLevel().equals("RG03") && surveyUserLevel < 4) {
						data.setSurveyAccessYn(1);
					}
				} else {
					// 설문조사 마감
					data.setSurveyAccessYn(-1);
				}
				return data;
			}).collect(Collectors.toList());

		} else {
			// Without a user key every row gets 0, and no per-user queries run.
			for (SurveyVo survey : surveyList) {
				// 미로그인 시
				survey.setSurveyAccessYn(0);
			}
		}

		return PagingResponse.<List<SurveyVo>>builder()
				.listData(surveyList)
				.pagination(param.getPagination())
				.build();
		
	}

	/**
	 * Checks run in order, each throwing Custom404Exception: unknown survey, no login, board
	 * missing, already submitted, full, level not allowed. Only after all of them pass is the tree
	 * loaded and the view count raised.
	 */
	@Transactional
	public SurveyDetailData getSurveyDetailInfo(BaseDto<SurveyDetailDto> param) {
		SurveyDetailData surveyInfo = surveyMapper.getSurveyInfo(param);

		if (surveyInfo == null) {
			throw new Custom404Exception("유효하지 않은 게시글입니다.");
		} else if (surveyInfo.getSurveyContentsIndv() != null) {
			// Newlines become <br> so the body renders as HTML line breaks; a null body is left
			// untouched.
			surveyInfo.setSurveyContentsIndv(surveyInfo.getSurveyContentsIndv().replace("\n", "<br>"));
		}

		if (param.getUserKey() == 0) {
			// 미로그인 시
			throw new Custom404Exception("로그인 후 이용해주세요.");
		}

		// 게시글 존재유무
		int isExistBoardKey = isExistBoardKey(param);
		if (isExistBoardKey == 0) {
			throw new Custom404Exception("유효하지 않은 게시글입니다.");
		}

		// 설문조사 응시여부
		int isResultCheck = surveyMapper.isResultCheck(param);
		if (isResultCheck == 1) {
			throw new Custom404Exception("이미 제출이 완료된 게시글입니다.");
		}

		// 응시자 한계 체크
		int resultCount = surveyMapper.getSurveyResultCount(param);
		int surveyLimit = surveyMapper.getSurveyLimit(param);
		// isResultCheck cannot be 1 here, so a user who has not answered is refused once results
		// reach the limit, for example 50 results against a limit of 50.
		if (resultCount >= surveyLimit && isResultCheck == 0) {
			throw new Custom404Exception("설문조사 참여인원이 마감되었습니다.");
		}

		int surveyUserLevel = surveyMapper.getSurveyUserLevel(param);

		if (surveyInfo.getSurveyLevel().equals("RG01")) {
			if (surveyUserLevel != 1) {
				// Only the RG01 refusal passes the extra "list" argument to the exception.
				throw new Custom404Exception("list", "설문조사 참여대상이 아닙니다.");
			}
		} else if ((surveyInfo.getSurveyLevel().equals("RG02") && surveyUserLevel != 1 && surveyUserLevel != 2)
				|| (surveyInfo.getSurveyLevel().equals("RG03") && surveyUserLevel >= 4)) {
			throw new Custom404Exception("설문조사 참여대상이 아닙니다.");
		}

		// The tree is built top down with one mapper call per node: main sections, then each one's
		// subsections, each subsection's questions, and each question's answers. Every setter sits
		// inside a loop over the fetched list, so an empty query leaves that field unset.
		List<SurveySectionMain> mainSectionInfo = surveyMapper.getSurveyMainSection(param);
		for (SurveySectionMain mainSection : mainSectionInfo) {
			// 메인 페이지
			surveyInfo.setMainSections(mainSectionInfo);
			List<SurveySectionSub> subSectionInfo = surveyMapper
					.getSurveySubSection(mainSection.getSurveySectionMainKey());

			for (SurveySectionSub subSection : subSectionInfo) {
				// 서브 페이지
				mainSection.setSubSections(subSectionInfo);
			}

			for (SurveySectionSub subSection : subSectionInfo) {

				List<SurveyQuestion> questionInfo = surveyMapper.getSurveyQuestion(subSection.getSurveySectionSubKey());
				for (SurveyQuestion question : questionInfo) {
					// 질문
					subSection.setQuestionList(questionInfo);
					for (SurveyQuestion questionData : questionInfo) {
						// 답변
						List<SurveyAnswer> answerInfo = surveyMapper.getSurveyAnswer(questionData.getSurveyQuestionKey());
						for (SurveyAnswer answer : answerInfo) {
							questionData.setAnswerList(answerInfo);
						}
					}
				}
			}
		}

		// 조회수 증가 쿼리
		surveyMapper.increaseSurveyView(param);

		// 응시 결과가 있으면 응답자 정보와 응답 조회
		int isResult = surveyMapper.isResultCheck(param);
		// Before fetching the respondent's stored contact fields and answers, the survey user key
		// is put into param data, because getResultUserInfo and getResultAnswer both receive
		// param.
		if (isResult > 0) {
			Long surveyUserKey = surveyMapper.getSurveyUserKey(param);
			param.getData().setSurveyUserKey(surveyUserKey);
			SurveyDetailData resultUserInfo = surveyMapper.getResultUserInfo(param);

			surveyInfo.setSurveyUserName(resultUserInfo.getSurveyUserName());
			surveyInfo.setSurveyUserEmail(resultUserInfo.getSurveyUserEmail());
			surveyInfo.setSurveyUserPhone(resultUserInfo.getSurveyUserPhone());
			surveyInfo.setSurveyUserAddress(resultUserInfo.getSurveyUserAddress());

			List<SurveyDetailResult> resultAnswer = surveyMapper.getResultAnswer(param);
			surveyInfo.setResultAnswer(resultAnswer);
		}
		return surveyInfo;
	}

    /**
     * Validates a submission, then either replaces an existing respondent's answers or creates a
     * new respondent, and inserts one result row per entry. It returns the sum of inserted rows.
     * Every validation throws BusinessException before the first write in step 4.
     */
    @Transactional
	public int insertSurveyResult(BaseDto<SurveyRegistDto> param) {
		// 1. 응시자 한계 체크
		int resultCount = surveyMapper.getSurveyResultCount(param);
		int surveyLimit = surveyMapper.getSurveyLimit(param);
		int validResultCheck = surveyMapper.validResultCheckRegist(param);

		// 기응시자 카운트가 true가 나왔을 때만 true(응답이 등록될 수 없으므로)
		if (resultCount >= surveyLimit && validResultCheck == 0) {
			throw new BusinessException("설문조사 참여인원이 마감되었습니다.");
		}

		// 2. 설문응답 개인정보들이 필수 등록인지 체크
		List<SurveyVo> indvYnList = surveyMapper.getIndividualYn(param);

		for (SurveyVo indvYn : indvYnList) {
			// A contact field is required only when its flag equals "Y", and only null counts as
			// missing, so an empty string passes.
			if ("Y".equals(indvYn.getSurveyNameYn()) && param.getData().getSurveyUserName() == null) {
				throw new BusinessException("이름을 입력해주세요.");
			}
			if ("Y".equals(indvYn.getSurveyPhoneYn()) && param.getData().getSurveyUserPhone() == null) {
				throw new BusinessException("휴대폰 번호를 입력해주세요.");
			}
			if ("Y".equals(indvYn.getSurveyEmailYn()) && param.getData().getSurveyUserEmail() == null) {
				throw new BusinessException("이메일을 입력해주세요.");
			}
			if ("Y".equals(indvYn.getSurveyAddressYn()) && param.getData().getSurveyUserAddress() == null) {
				throw new BusinessException("주소를 입력해주세요.");
			}
		}

		// 사용자 회원등급 확인
		int surveyUserLevel = surveyMapper.getSurveyUserLevel(param);
		// This is the same level rule as in the listing, applied to each row returned by
		// getIndividualYn.
		for (SurveyVo indvYn : indvYnList) {
			if (("RG01".equals(indvYn.getSurveyLevel()) && surveyUserLevel != 1)
					|| ("RG02".equals(indvYn.getSurveyLevel()) && surveyUserLevel != 1 && surveyUserLevel != 2)
					|| ("RG03".equals(indvYn.getSurveyLevel()) && surveyUserLevel >= 4)) {
				throw new BusinessException("설문조사 참여대상이 아닙니다.");
			}
		}
		// 3. 필수응답 키가 모두 응답됐는지 체크

		// 3-1. 응답한 질문 키 리스트 반환
		List<Object> questionKeyList = param.getData().getSurveyResultList().stream()
				.map(map -> map.get("questionKey"))
				.collect(Collectors.toList());

		List<Object> answerKeyList = param.getData().getSurveyResultList().stream()
			.map(map -> map.get("answerKey"))
			.collect(Collectors.toList());

		// Answer keys are stored on param data, where later mapper calls that take param can read
		// them.
		param.getData().setSurveyResultAnswerList(answerKeyList);

		// 3-2. 필수응답에 해당하는 질문 키 리스트 반환
		List<SurveyVo> essentialList = surveyMapper.getEssential(param);

		// 3-3. 두 리스트에서 중복 제거: List을 Set으로 변환
		Set<Object> questionKeySet = new HashSet<>(questionKeyList);
		// Example: essential keys {3, 5, 7} and answered keys {3, 7} leave {5}, and the message
		// ends with "5". Matching uses equals, so an answered key must have the same type as the
		// essential key.
		Set<Object> essentialKeySet = essentialList.stream()
				.map(SurveyEntity::getSurveyQuestionKey)
				.collect(Collectors.toSet());

		// 3-4.필수응답 리스트에서 응답한 질문 리스트를 제거
		Set<Object> missingElements = new HashSet<>(essentialKeySet);
		missingElements.removeAll(questionKeySet);

		// 문제가 되는 요소가 있으면 예외 던지기
		if (!missingElements.isEmpty()) {

			String missingElementsStr = missingElements.stream()
				.map(String::valueOf)
				.collect(Collectors.joining(", "));

			throw new BusinessException("필수응답 KEY 미아: " + missingElementsStr);
		}

		// 응답 길이 및 특수문자 정규표현식
		final int MAX_LENGTH = 3000;
		// A single occurrence of any character in the class anywhere in answerEtc rejects the
		// whole submission.
		final Pattern SPECIAL_CHAR_PATTERN = Pattern.compile("[*\uFFE6/:*?“<>]");

		for (Map<String, Object> result : param.getData().getSurveyResultList()) {
			Object answerEtcObj = result.get("answerEtc");

			if (answerEtcObj == null) {
				continue;
			}

			String answerEtc = answerEtcObj.toString();

			// Length is counted in UTF-16 chars: 3000 passes, 3001 throws.
			if (answerEtc.length() > MAX_LENGTH) {
				throw new BusinessException("주관식 에러: 답변이 3000자를 초과했습니다.");
			}
			if (SPECIAL_CHAR_PATTERN.matcher(answerEtc).find()) {
				throw new BusinessException("주관식 에러: 특수문자 '\uFFE6/:*?“<>은(는) 입력할 수 없습니다.");
			}
		}

		// 4. 기응시자인지 신규응시자인지 체크
		Long surveyUserKey = surveyMapper.getSurveyUserKey(param);

		// A resubmission deletes the old result rows, then updates the user row; each step must
		// affect at least one row or it throws.
		if (surveyUserKey != null) {
			// 4-1 기응시자일 시 재응답
			param.getData().setSurveyUserKey(surveyUserKey);
			int deleteThis = surveyMapper.deleteSurveyResult(param);
			if (deleteThis < 1) {
				throw new BusinessException("설문조사 응답 갱신에 실패하였습니다.");
			}

			int updateUser = surveyMapper.updateSurveyUser(param);
			if (updateUser < 1) {
				throw new BusinessException("설문조사 유저정보 갱신에 실패하였습니다.");
			}
		} else {
			// 4-2 신규응시자
			int insertUser = surveyMapper.insertSurveyUser(param);
			if (insertUser < 1) {
				throw new BusinessException("설문조사 응답자 생성을 실패하였습니다.");
			}
			// The new key is read back with a second query, because insertSurveyUser returns only
			// a row count.
			surveyUserKey = surveyMapper.getSurveyUserKey(param);
			param.getData().setSurveyUserKey(surveyUserKey);
		}
		// 5. 응답지 생성
		int result = 0;

		for (Map<String, Object> map : param.getData().getSurveyResultList()) {

			// The casts require Integer keys and a String answerEtc; a null questionKey or
			// answerKey fails on unboxing.
			int questionKey = (Integer) map.get("questionKey");
			int answerKey = (Integer) map.get("answerKey");
			String answerEtc = (String) map.get("answerEtc");

			// Each question must belong to this board and each answer to its question. A failure
			// partway through throws after earlier rows in this loop were already inserted.
			int isQuestionKey = surveyMapper.isQuestionKey(param.getData().getBoardKey(), questionKey);

			if (isQuestionKey < 1) {
				throw new BusinessException("유효하지 않은 질문입니다.");
			}

			int isAnswerKey = surveyMapper.isAnswerKey(questionKey, answerKey);
			if (isAnswerKey < 1) {
				throw new BusinessException("유효하지 않은 답변입니다.");
			}

			// The entry map itself is passed to insertSurveyResult, with these column-style keys
			// added for it.
			map.put("surveyUserKey", surveyUserKey);
			map.put("surveyQuestionKey", questionKey);
			map.put("surveyAnswerKey", answerKey);
			map.put("surveyResultEtc", answerEtc);

			int insertCount = surveyMapper.insertSurveyResult(map);
			result += insertCount;
		}

		// 6. 그래프 즉 무응답 SRAnswer 지우기
		surveyMapper.deleteGraphNotAnswer(param);

		// Example: three entries that each insert one row return 3.
		return result;
	}

}
