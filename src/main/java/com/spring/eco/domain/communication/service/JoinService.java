/*
 * Service for a group-purchase board: it lists posts with a per-user eligibility flag, loads one
 * post's detail with its questions and answer options, and records a member's answers. Every path
 * reads through the single JoinMapper and reuses the incoming BaseDto, whose data object is
 * changed as it goes (board key, user key, answer-key list), so later mapper calls see values set
 * by earlier steps. The detail and insert paths apply the same checks in order: already submitted,
 * capacity, then member level.
 */
package com.spring.eco.domain.communication.service;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.communication.mapper.JoinMapper;
import com.spring.eco.domain.communication.model.join.JoinDetailDto;
import com.spring.eco.domain.communication.model.join.JoinDto;
import com.spring.eco.domain.communication.model.join.JoinEntity;
import com.spring.eco.domain.communication.model.join.JoinRegistDto;
import com.spring.eco.domain.communication.model.join.JoinVo;
import com.spring.eco.domain.communication.model.join.response.JoinAnswer;
import com.spring.eco.domain.communication.model.join.response.JoinDetailData;
import com.spring.eco.domain.communication.model.join.response.JoinDetailResult;
import com.spring.eco.domain.communication.model.join.response.JoinQuestion;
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

@Slf4j
@RequiredArgsConstructor
@Service
public class JoinService {

	/**
	 * All database access goes through this mapper; Lombok's RequiredArgsConstructor injects it as
	 * the only constructor argument.
	 */
	private final JoinMapper joinMapper;

	@Transactional
	public int isExistBoardKey(BaseDto<JoinDetailDto> param) {
		// Returns the mapper's count as is; getJoinDetailInfo treats 0 as "no such post".
		return this.joinMapper.isExistBoardKey(param);
	}

	/**
	 * 공동구매 목록 갯수 카운트, 목록 조회
	 *
	 * @param param 회원식별키
	 * @return 공동구매 게시판 조회 페이징 처리 데이터
	 */
	public PagingResponse<List<JoinVo>> getJoinList(BaseDto<JoinDto> param) {
		// 공동구매 목록 조회 갯수
		int totalCount = this.joinMapper.getJoinListTotalCount(param);
		// The total is stored on the pagination object before the list query runs, and that query
		// receives the same param.
		param.getPagination().setPageInfo(totalCount);

		// 공동구매 목록 조회
		List<JoinVo> joinList = this.joinMapper.getJoinList(param);
		joinList.stream().map(JoinVo::getJoinViewCountStr)
			.collect(Collectors.toList());

		// 회원인증
		if(param.getUserKey() != 0) {
			// 회원 등급코드 조회
			int joinUserLevel = this.joinMapper.getJoinUserLevel(param);
		// 공동구매 참여 대상 분류
		joinList.stream().map(data -> {
			// Access codes: 0 means not eligible or not logged in, 1 means eligible, -1 means the
			// post is full, -2 means this member already answered.
			data.setJoinAccessYn(0);
			// The shared param is pointed at each row in turn so validResultCheck checks that row;
			// after the loop it still holds the last row's board key.
			param.getData().setBoardKey(data.getBoardKey());
			param.getData().setCbUserKey(param.getUserKey());
			int answerCount = data.getJoinAnswerCount();
			int joinUserLimit = data.getJoinLimit();
			int checkYn = this.joinMapper.validResultCheck(param);
			// The check is strict: with 10 answers and a limit of 10, answerLimit is false and the
			// row gets -1.
			boolean answerLimit = answerCount < joinUserLimit;
			if (checkYn == 1) {
				data.setJoinAccessYn(-2);
			}else if (answerLimit) {
				// RG01 admits only level 1, RG02 admits levels 1 and 2, and RG03 admits any level
				// below 4. A code outside these three leaves the flag at 0.
				if(data.getJoinLevel().equals("RG01")) {
					if(joinUserLevel == 1) {
						data.setJoinAccessYn(1);
					}
				} else if(data.getJoinLevel().equals("RG02")) {
					if(joinUserLevel == 1 || joinUserLevel == 2) {
							data.setJoinAccessYn(1);
					}
				} else if (data.getJoinLevel().equals("RG03")) {
					if(joinUserLevel < 4) {
						data.setJoinAccessYn(1);
					}
				}
			} else {
				data.setJoinAccessYn(-1);
			}
			return data;
			}).collect(Collectors.toList());
		}else {
			// Anonymous callers skip all mapper lookups and every row is marked not eligible.
			for(JoinVo join : joinList) {
				join.setJoinAccessYn(0);
			}
		}


		return PagingResponse.<List<JoinVo>>builder()
			.listData(joinList)
			.pagination(param.getPagination())
			.build();
	}

	/**
	 * 커뮤니티 - 공동구매 상세 정보 조회
	 *
	 * @param param 조회조건
	 */
	@Transactional
	public JoinDetailData getJoinDetailInfo(BaseDto<JoinDetailDto> param) {
		// 커뮤니티 - 공동구매 상세 정보 조회
        JoinDetailData joinInfo = this.joinMapper.getJoinInfo(param);

        // A missing post fails before the login check, so anonymous callers also get this message
        // for unknown keys.
        if(joinInfo == null) {
        	throw new Custom404Exception("유효하지 않은 게시글입니다.");
        }
        // Line breaks in the free-text fields become br tags for HTML display; null fields are
        // left untouched.
        if(joinInfo.getJoinContentsIndv() != null) {
            joinInfo.setJoinContentsIndv(joinInfo.getJoinContentsIndv().replace("\n", "<br>"));
        }
        if(joinInfo.getJoinContentsEtc() != null) {
            joinInfo.setJoinContentsEtc(joinInfo.getJoinContentsEtc().replace("\n", "<br>"));
        }
        //로그인 인증 미완 시 에러처리
        if(param.getUserKey() == 0) {
        	throw new Custom404Exception("로그인 후 이용해주세요.");
        }

        //이미 제출한 사용자 확인
        int isResultCheck = this.joinMapper.isResultCheck(param);
        // A member who has already submitted is rejected here, so the later steps run only for
        // members who have not submitted.
        if (isResultCheck == 1) {
            throw new Custom404Exception("이미 제출이 완료된 게시글입니다.");
        }

        //유효한 게시글 확인
        int isExistBoardKey = this.isExistBoardKey(param);
        if(isExistBoardKey == 0) {
        	throw new Custom404Exception("유효하지 않은 게시글입니다.");
        }

        // 공동구매 참여인원 조회
        int ResultCount = this.joinMapper.getJoinResultCount(param);
        int JoinLimit = this.joinMapper.getJoinLimit(param);
        // The count and the limit come from two separate queries; the post is closed once the
        // count reaches the limit.
        if(ResultCount >= JoinLimit && isResultCheck == 0) {
            throw new Custom404Exception("참여게시판 참여인원이 마감되었습니다.");
        }

        //사용자 회원등급 확인
        int joinUserLevel = this.joinMapper.getJoinUserLevel(param);
        // Unlike the list view, the detail view only restricts RG01 (level 1 only) and RG02 (level
        // 3 rejected); any other level code lets every member through.
        if(joinInfo.getJoinLevel().equals("RG01")) {
            if(joinUserLevel != 1) {
            	throw new Custom404Exception("list","참여게시판 참여대상이 아닙니다.");
            }
        } else if (joinInfo.getJoinLevel().equals("RG02")) {
            if(joinUserLevel == 3) {
            	throw new Custom404Exception("참여게시판 참여대상이 아닙니다.");
            }
        }

        // 공동구매 질문 조회
        List<JoinQuestion> questionInfo = this.joinMapper.getJoinQuestion(param.getData().getBoardKey());
        // Each question gets its answer options from a separate query. For category JC02, line
        // breaks in the answer titles become br tags.
        for(JoinQuestion question : questionInfo) {
            joinInfo.setQuestionList(questionInfo);
                for(JoinQuestion question1 : questionInfo) {
                    String cate = question1.getJoinQuestionCateCode();
                        List<JoinAnswer> answerInfo = this.joinMapper.getJoinAnswer(question1.getJoinQuestionKey());
                        for(JoinAnswer answer : answerInfo) {
                            question1.setAnswerList(answerInfo);
                            if(cate.equals("JC02")) {
                                if(answer.getJoinAnswerTitle() != null) {
                                    answer.setJoinAnswerTitle(answer.getJoinAnswerTitle().replace("\n", "<br>"));
                                }
                            }
                        }
                    }
                }

        //참여 게시판 조회수 증가
        this.joinMapper.increaseJoinView(param);

        //이미 제출한 사용자 인적사항 조회
        int isResult = this.joinMapper.isResultCheck(param);
        // For a member who has submitted, the submitted personal fields and answers are copied
        // onto the detail result; joinUserKey is put on param first because the later lookups use
        // it.
        if(isResult>0) {
        Long joinUserKey = this.joinMapper.getJoinUserKey(param);
        param.getData().setJoinUserKey(joinUserKey);
        JoinDetailData resultUserInfo = this.joinMapper.getResultUserInfo(param);
        joinInfo.setJoinUserName(resultUserInfo.getJoinUserName());
        joinInfo.setJoinUserEmail(resultUserInfo.getJoinUserEmail());
        joinInfo.setJoinUserPhone(resultUserInfo.getJoinUserPhone());
        joinInfo.setJoinUserAddress(resultUserInfo.getJoinUserAddress());
        List<JoinDetailResult> resultAnswer = this.joinMapper.getResultAnswer(param);
        joinInfo.setResultAnswer(resultAnswer);
        }
        return joinInfo;
	}

	/**
	 * 커뮤니티 - 공동구매 등록
	 *
	 * @param param 게시판 정보 입력 객체
	 * @return 등록 수
	 */
	@Transactional
	public int insertJoinResult(BaseDto<JoinRegistDto> param) {
		// 공동구매 참여인원 조회
        int ResultCount = this.joinMapper.getJoinResultCount(param);
        int JoinLimit = this.joinMapper.getJoinLimit(param);
        // 본인 재제출 유효성 체크
       	int validResultCheck = this.joinMapper.validResultCheckRegist(param);
        // validResultCheckRegist lets a member who already submitted resubmit into a full post.
        // With 10 results, a limit of 10 and an earlier submission, the check passes.
        if(ResultCount >= JoinLimit && validResultCheck == 0) {
        	throw new BusinessException("참여게시판 참여인원이 마감되었습니다.");
        }
        // 개인정보 선택 값 조회 및 입력갑 유무 체크
        List<JoinVo> indvYnList = this.joinMapper.getIndividualYn(param);
        //null체크
        for (JoinVo indvYn : indvYnList) {
        	// Each personal-info flag set to "Y" makes the matching field required; only null
        	// values are rejected here.
        	if("Y".equals(indvYn.getJoinNameYn()) && param.getData().getJoinUserName() == null) {
        		throw new BusinessException("이름을 입력해주세요.");
        	}
            if("Y".equals(indvYn.getJoinPhoneYn()) && param.getData().getJoinUserPhone() == null) {
                throw new BusinessException("휴대폰 번호를 입력해주세요.");
            }
            if("Y".equals(indvYn.getJoinEmailYn()) && param.getData().getJoinUserEmail() == null) {
                throw new BusinessException("이메일을 입력해주세요.");
            }
            if("Y".equals(indvYn.getJoinAddressYn()) && param.getData().getJoinUserAddress() == null) {
                throw new BusinessException("주소를 입력해주세요.");
            }
        }

        //사용자 회원등급 확인
        int joinUserLevel = this.joinMapper.getJoinUserLevel(param);
        for (JoinVo indvYn : indvYnList) {
            // The constant-first equals avoids a NullPointerException when a row has no level
            // code.
            if ("RG01".equals(indvYn.getJoinLevel()) && joinUserLevel != 1) {
                throw new BusinessException("참여게시판 참여대상이 아닙니다.");
            }
            if ("RG02".equals(indvYn.getJoinLevel()) && joinUserLevel == 3) {
                throw new BusinessException("참여게시판 참여대상이 아닙니다.");
            }
        }


        // 질문키, 답변키 목록 추출
        List<Object> questionKeyList = param.getData().getJoinResultList().stream()
        	    .map(map1 -> map1.get("questionKey"))
        	    .collect(Collectors.toList());

        List<Object> answerKeyList = param.getData().getJoinResultList().stream()
        	    .map(map1 -> map1.get("answerKey"))
        	    .collect(Collectors.toList());

        // The answer keys are put on param before getEssential, which receives the same param.
        param.getData().setJoinResultAnswerList(answerKeyList);

        // 필수응답 확인
        List<JoinVo> essentialList = this.joinMapper.getEssential(param);

        // questionKeyList의 서브셋이 아닌 요소 추출

        Set<Object> questionKeySet = new HashSet<>(questionKeyList);
        Set<Object> essentialKeySet = essentialList.stream()
        	    .map(JoinEntity::getJoinQuestionKey)
        	    .collect(Collectors.toSet());
        // Required question keys minus the submitted ones. With required {3, 5} and submitted {3},
        // the missing set is {5} and the message ends with "5".
        Set<Object> missingElements = new HashSet<>(essentialKeySet);
        missingElements.removeAll(questionKeySet);

        if (!missingElements.isEmpty()) {
        	String missingElementsStr = missingElements.stream()
        	    .map(String::valueOf)
        	    .collect(Collectors.joining(", "));

        	throw new BusinessException("필수응답 KEY 미아: " + missingElementsStr);
        }

        int MAX_LENGTH = 3000;

     // 특수문자 유효성 체크
        Pattern SPECIAL_CHAR_PATTERN = Pattern.compile("[*￦/:*?“<>]");

        // Answers without answerEtc skip the text checks. Text of exactly 3000 characters passes,
        // 3001 fails, and so does any character from the pattern's class.
        for (Map<String, Object> result : param.getData().getJoinResultList()) {
            Object answerEtcObj = result.get("answerEtc");
            if (answerEtcObj == null) {
                // 에러를 던지지 않고, 다음 반복으로 넘어감
                continue;
            }
            String answerEtc = answerEtcObj.toString();

            // 주관식 응답 길이 체크
            if (answerEtc.length() > MAX_LENGTH) {
                throw new BusinessException("주관식 에러: 답변이 3000자를 초과했습니다.");
            }

            // 특수문자 사용 체크
            if (SPECIAL_CHAR_PATTERN.matcher(answerEtc).find()) {
                throw new BusinessException("주관식 에러: 특수문자 '￦/:*?“<>은(는) 입력할 수 없습니다.");
            }
        }


        // 1.joinUserKey 유효성 검사 또는 삭제 및 등록
        Long joinUserKey = this.joinMapper.getJoinUserKey(param);

        // On resubmission the earlier answers are deleted before new ones are inserted, and
        // deleting zero rows counts as a failure. A new respondent is inserted first, then its key
        // is read back, so insertJoinUser must leave a row that getJoinUserKey can find.
        if(joinUserKey != null) {
        	// joinUserKey 값 있을 때 재제출(기존 답변 삭제)
        	param.getData().setJoinUserKey(joinUserKey);
        	int deleteThis = this.joinMapper.deleteJoinResult(param);
        	if (deleteThis < 1) {
        		throw new BusinessException("참여게시판 응답 갱신에 실패하였습니다.");
        	}
        }else {
        	// joinUserKey 값 없을 때 신규제출(응답자 생성 후 joinUserKey 조회)
        	int insertUser = this.joinMapper.insertJoinUser(param);
        	if (insertUser < 1) {
        		throw new BusinessException("참여게시판 응답자 생성을 실패하였습니다.");
        	}
        	joinUserKey = this.joinMapper.getJoinUserKey(param);
        	param.getData().setJoinUserKey(joinUserKey);
        }

        // 2.게시판 응답 삽입
        // 초기값 설정
        int result = 0;

        for (Map<String, Object> map : param.getData().getJoinResultList()) {
            // questionKey and answerKey must be Integer values in the map; a missing key fails
            // when unboxed and another numeric type fails the cast.
            int questionKey = (int) map.get("questionKey");
            int answerKey = (int) map.get("answerKey");
            String answerEtc = (String) map.get("answerEtc"); // 주관식 답변

            // The question must belong to this board and the answer must belong to that question,
            // which stops keys from other posts being recorded.
            int isQuestionKey = this.joinMapper.isQuestionKey(param.getData().getBoardKey(), questionKey);
			if (isQuestionKey < 1) {
				throw new BusinessException("유효하지 않은 질문입니다.");
			}

			int isAnswerKey = this.joinMapper.isAnswerKey(questionKey, answerKey);
			if (isAnswerKey < 1) {
				throw new BusinessException("유효하지 않은 답변입니다.");
			}

            // The request map is enriched in place with the column-named keys that
            // insertJoinResult reads.
            map.put("joinUserKey", joinUserKey);
            map.put("joinQuestionKey", questionKey);
            map.put("joinAnswerKey", answerKey);
            map.put("joinResultEtc", answerEtc);

            int insertCount = this.joinMapper.insertJoinResult(map);
            result += insertCount;
        }

        // The sum of the rows inserted across all submitted answers.
        return result;
	}
}
