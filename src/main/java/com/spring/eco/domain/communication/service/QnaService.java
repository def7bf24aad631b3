package com.spring.eco.domain.communication.service;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.common.service.PetraService;
import com.spring.eco.domain.communication.mapper.QnaMapper;
import com.spring.eco.domain.communication.model.common.BoardFileVo;
import com.spring.eco.domain.communication.model.common.ServicePageCategoryVo;
import com.spring.eco.domain.communication.model.qna.QnaDto;
import com.spring.eco.domain.communication.model.qna.QnaListVo;
import com.spring.eco.domain.communication.model.qna.QnaUserVo;
import com.spring.eco.domain.communication.model.qna.QnaVo;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.error.exception.Custom404Exception;
import com.spring.eco.global.model.PagingResponse;
import com.spring.eco.global.utils.file.FileDto;
import com.spring.eco.global.utils.file.FileUpload;
import com.spring.eco.global.utils.file.FileUploadSection;
import com.spring.eco.global.utils.file.FileUtils;
import com.spring.eco.global.utils.spring.EnvironmentUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

/**
 * 문의게시판 서비스입니다.
 */
@Slf4j
@RequiredArgsConstructor
@Service
public class QnaService {

    private final QnaMapper qnaMapper;

    private final EnvironmentUtil env;

    private final PetraService petraService;

    /* 1. 게시글 키 유효성 체크 */
    @Transactional
    public int isExistBoardKey(BaseDto<QnaDto> param) {
        return qnaMapper.validateBoardKey(param);
    }

    /**
     * 2. 사용자 일치여부 체크메소드
     * 0이면 본인글이 아닌것임
     * 1이면 본인이 쓴 글
     */
    @Transactional
    public int isMeCheck(BaseDto<QnaDto> param) {
        return qnaMapper.isMeCheck(param);
    }

    /* 3. 답변여부 확인 */
    @Transactional
    public int isExistAnswer(BaseDto<QnaDto> param) {
        return qnaMapper.isExistAnswer(param);
    }

    /* 4. 카테고리 목록 */
    @Transactional
    public List<ServicePageCategoryVo> getSpCategory() {
        return qnaMapper.getSpCategory();
    }


    /* 5. 게시글 목록 */
    @Transactional
    public PagingResponse<List<QnaListVo>> getQnaList(BaseDto<QnaDto> param) {
        int totalCount = qnaMapper.getQnaListTotalCount(param);
        // The page info is filled from the total count before the list query runs, so that query
        // gets the computed paging values on the same pagination object.
        param.getPagination().setPageInfo(totalCount);

        List<QnaListVo> qnaList = qnaMapper.getQnaList(param);
        for (QnaListVo qnaVo : qnaList) {
            String qnaSecretYn = qnaVo.getQnaSecretYn();
            if ("Y".equals(qnaSecretYn)) {
                // The shared request's board key is overwritten for each secret row so that
                // isMeCheck tests that row. After the loop it holds the last secret row's key.
                param.getData().setBoardKey(qnaVo.getBoardKey());
                int isMe = isMeCheck(param);
                qnaVo.setIsMe(isMe);
            } else {
                // Public rows are always marked as openable (1), whoever the viewer is.
                qnaVo.setIsMe(1);
            }
        }
        PagingResponse<List<QnaListVo>> result = PagingResponse.<List<QnaListVo>>builder()
                .listData(qnaList)
                .pagination(param.getPagination())
                .build();
        return result;
    }

    /* 6. 게시글 상세 */
    @Transactional
    public QnaVo getQnaDetail(BaseDto<QnaDto> param) {
        // 1. 게시글 키 체크 (boardKey)
        int isExistBoardKey = isExistBoardKey(param);
        if (isExistBoardKey == 0) throw new BusinessException("존재하지 않는 게시글 입니다.");

        // 2. 사용자 일치여부 체크
        // 0이면 타인의 비공개
        // 1이면 본인의 글임(비회원/회원 둘다 본인의 글인 경우 해당됨)
        QnaVo secretYn = qnaMapper.isSecretYn(param);
        // isMe is computed on both branches because it is used later for the response flag and the
        // read-flag update. Only a secret post turns 0 into a rejection.
        int isMe = 0;
        if (secretYn.getQnaSecretYn().equals("Y")) {
            isMe = isMeCheck(param);
            if (isMe == 0) throw new Custom404Exception("타인의 비공개글은 열람할 수 없습니다.");
        } else {
            isMe = isMeCheck(param);
        }

        // 3. 답변 유무 체크 (개별)
        int isExistAnswer = isExistAnswer(param);
        // The answer flag is stored on the request before getQnaDetail, so the detail query
        // receives it.
        param.getData().setIsExistResult(isExistAnswer);

        // 4. 게시글 상세내용 가져오기
        QnaVo qnaDetail = qnaMapper.getQnaDetail(param);
        long boardRegKey = qnaDetail.getBoardRegKey();
        // The registrant key is copied into the request because the name and file queries that
        // follow read it from there.
        param.getData().setBoardRegKey(boardRegKey);

        // 5. 작성자 이름 불러오기
        QnaUserVo userVo = qnaMapper.getCbUserName(param);
        if (userVo != null && userVo.getCbUserName() != null) {
            qnaDetail.setCbUserName(userVo.getCbUserName());
        } else {
            qnaDetail.setCbUserName("탈퇴한 이용자");
        }

        // 6. 첨부파일이 있을시 첨부파일 목록 가져오기
        if (qnaMapper.isExistUploadFile(param) == 1) {
            List<BoardFileVo> fileList = qnaMapper.getQnaFileList(param);
            qnaDetail.setFileList(fileList);
        }

        // 7. 게시글 내용에서 줄바꿈 적용
        String formattedContent = qnaDetail.getQnaQuestionContent().replace("\n", "<br>");
        qnaDetail.setQnaQuestionContent(formattedContent);

        // 8. isMe 설정
        qnaDetail.setIsMe(isMe);

        // 9. 본인글이면서 답변유무가 Y이고 읽기유무가 N일경우 읽기유무 Y로 바꾸기
        if (isMe == 1) {
            if ("Y".equals(qnaDetail.getQnaAnswerYn())) {
                if ("N".equals(qnaDetail.getQnaReadYn())) {
                    qnaMapper.updateReadYn(param);
                }
            }
        }


        // 10. 사용자 이름 가명처리
        if (userVo != null && userVo.getCbUserName() != null) {
            //1. 첫번째 글자가 한글인지 아닌지 판별하는 정규식
            Pattern pattern = Pattern.compile("^[가-힣]");

            //2. 첫 번째 글자 추출
            Matcher matcher = pattern.matcher(userVo.getCbUserName());

            //3. 첫 글자가 한글이면 첫글자만 반환
            if (matcher.find()) {
                // If the name starts with a Hangul syllable, only that syllable plus "**" is
                // shown, e.g. "김철수" becomes "김**". Other names stay unmasked.
                String firstName = matcher.group();
                //** 붙이기
                String maskedName = firstName + "**";
                qnaDetail.setCbUserName(maskedName);

            }
        } else {
            qnaDetail.setCbUserName("탈퇴한 이용자");

        }
        // 11. 공개여부 처리
        String qnaSecretYn = qnaDetail.getQnaSecretYn();
        if ("Y".equals(qnaSecretYn)) {
            // From here the field holds the display label "비공개"/"공개", not "Y"/"N".
            qnaSecretYn = "비공개";
            qnaDetail.setQnaSecretYn(qnaSecretYn);
        } else {
            qnaSecretYn = "공개";
            qnaDetail.setQnaSecretYn(qnaSecretYn);
        }
        // The view count is raised only after every check has passed. Missing posts and other
        // users' secret posts never count a view.
        qnaMapper.addQnaViewCount(param);

        return qnaDetail;
    }

    /* 7. 게시글 등록 */
    @Transactional
    public int registQuestion(BaseDto<QnaDto> param) {
        // The board row must be inserted first, because updateFileYn finds the new post through
        // getCurrentKey.
        qnaMapper.registBoard(param);

        MultipartFile[] files = param.getData().getQnaFiles();
        // Only a non-empty file array enters here and makes the post secret.
        if (files != null && files.length > 0) {
            List<FileDto> fileDtoList = fileUpload(files);
            int fileUploadResult = 0;
            for (FileDto f : fileDtoList) {
                BaseDto<FileDto> file = BaseDto.<FileDto>builder().fileData(f).build();
                // Only the last insert's result is kept, so the file flag depends on that single
                // row.
                fileUploadResult = qnaMapper.uploadFileList(file);
            }
            if (fileUploadResult == 1) {
                param.getData().setQnaFileYn("Y");
                updateFileYn(param);

            }
            // A question sent with at least one file is always stored as secret.
            param.getData().setQnaSecretYn("Y");
        }

        int result = qnaMapper.registQuestion(param);
        // An unchecked exception here makes Spring roll back the whole transaction, including the
        // board and file rows.
        if (result != 1) throw new RuntimeException("질문 등록에 실패했습니다.");
        return result;
    }

    /* 8. 게시글 수정 보기 */
    @Transactional
    public QnaVo getQnaEditDetail(BaseDto<QnaDto> param) {
        // If isMe or the answer check returns a value other than 0 or 1, this empty object is
        // returned as is.
        QnaVo qnaDetail = new QnaVo();

        // 1. 게시글 키 체크 (boardKey)
        int isExistBoardKey = isExistBoardKey(param);
        if (isExistBoardKey == 0) throw new BusinessException("존재하지 않는 게시판 키 입니다.");

        int isMe = isMeCheck(param);
        if (isMe == 0) throw new BusinessException("본인이 작성한 게시글만 수정 가능합니다.");

        if (isMe == 1) {
            int isExistAnswer = isExistAnswer(param);
            if (isExistAnswer == 1) throw new BusinessException("답변이 존재하는 게시글은 수정 할 수 없습니다.");
            if (isExistAnswer == 0) {
                qnaDetail = qnaMapper.getQnaDetail(param);

                // 4. 게시글 상세내용 가져오기
                long boardRegKey = qnaDetail.getBoardRegKey();
                param.getData().setBoardRegKey(boardRegKey);

                // 6. 첨부파일이 있을시 첨부파일 목록 가져오기
                if (qnaMapper.isExistUploadFile(param) == 1) {
                    List<BoardFileVo> fileList = qnaMapper.getQnaFileList(param);
                    qnaDetail.setFileList(fileList);
                }
                // 5. 작성자 이름 불러오기
                QnaUserVo userVo = qnaMapper.getCbUserName(param);
                if (userVo != null && userVo.getCbUserName() != null) {
                    qnaDetail.setCbUserName(userVo.getCbUserName());
                } else {
                    qnaDetail.setCbUserName("탈퇴한 이용자");
                }
                // 7. 게시글 내용에서 줄바꿈 적용
                String formattedContent = qnaDetail.getQnaQuestionContent().replace("\n", "<br>");
                qnaDetail.setQnaQuestionContent(formattedContent);

                // 8. isMe 설정
                qnaDetail.setIsMe(isMe);
            }
        }

        return qnaDetail;
    }

    /* 9. 게시글 업데이트 */
    @Transactional
    public int updateQuestion(BaseDto<QnaDto> param) {
        // 1. 게시글 키 체크 (boardKey)
        int isExistBoardKey = isExistBoardKey(param);
        if (isExistBoardKey == 0) throw new BusinessException("존재하지 않는 게시글 입니다.");

        int result = 0;

        // 2. 사용자 일치여부 체크
        int isMe = isMeCheck(param);
        if (isMe == 0) throw new BusinessException("본인이 작성한 게시글만 수정 가능합니다.");

        if (isMe == 1) {
            // 3. 답변 유무 체크 (개별)
            int isExistAnswer = isExistAnswer(param);
            if (isExistAnswer == 1) throw new BusinessException("답변이 존재하는 게시글은 수정 할 수 없습니다.");
            if (isExistAnswer == 0) {
                // Sending new files or keeping existing file keys forces the post to secret.
                if ((param.getData().getQnaFiles() != null && param.getData().getQnaFiles().length > 0) || (param.getData().getBoardFileKeyArr() != null && param.getData().getBoardFileKeyArr().length > 0)) {
                    param.getData().setQnaSecretYn("Y");
                }

                // 4. 게시글 수정
                int updateBoard = qnaMapper.updateBoard(param);

                // 5. 질문 게시글 수정
                int updateQuestion = qnaMapper.updateQuestion(param);

                // 6. 기존 첨부파일 목록 삭제
                int deleteFileResult = deleteOriginFileList(param);
                if (deleteFileResult <= 0) throw new Custom404Exception("기존 첨부파일 삭제 실패");

                // 7. 새로운 파일 목록 업데이트
                List<Long> newBoardFileKeyList = new ArrayList<>(); // 새로운 파일 키들을 저장할 리스트

                MultipartFile[] files = param.getData().getQnaFiles();
                if (files != null) {
                    List<FileDto> fileDtoList = fileUpload(files);
                    for (FileDto f : fileDtoList) {
                        BaseDto<QnaDto> fileParam = BaseDto.<QnaDto>builder().data(param.getData()).fileData(f).build();
                        int fileUpdateResult = updateFileList(fileParam);
                        if (fileUpdateResult <= 0) throw new Custom404Exception("첨부파일 등록 실패");

                        // 8. 새로 업로드된 파일의 boardFileKey 가져오기
                        Long recentBoardFileKey = recentInsertBoardFileKey();
                        newBoardFileKeyList.add(recentBoardFileKey);
                    }
                }

                // 10. 첨부파일 존재 여부 업데이트
                int existFile = isExistFile(param);
                if (existFile > 0) {
                    param.getData().setQnaFileYn("Y");
                } else {
                    param.getData().setQnaFileYn("N");
                }
                int res = updateFileYnToBoardKey(param);
                if (res <= 0) throw new Custom404Exception("첨부파일 존재 여부 업데이트 실패");

                // The result is 1 only when both updates hit exactly one row. File failures throw
                // instead.
                if (updateBoard == 1 && updateQuestion == 1) result = 1;
            }
        }
        return result;
    }

    /* 10. 게시글 삭제 */
    @Transactional
    public void deleteQuestion(BaseDto<QnaDto> param) {

        // 1. 게시글 키 체크 (boardKey)
        int isExistBoardKey = isExistBoardKey(param);
        if (isExistBoardKey == 0) throw new BusinessException("존재하지 않는 게시글 입니다.");

        // 2. 사용자 일치여부 체크
        int isMe = isMeCheck(param);
        if (isMe == 0) throw new BusinessException("본인이 작성한 게시글만 삭제 가능합니다.");

        if (isMe == 1) {
            // 4. 첨부파일 삭제
            if (qnaMapper.isExistUploadFile(param) == 1) {
                // Attachments are removed before the board row.
                qnaMapper.deleteFileList(param);
            }

            // 5. 게시글 삭제
            qnaMapper.deleteBoard(param);
        }
    }


    /* 11. 파일업로드 */
    private List<FileDto> fileUpload(MultipartFile[] files) {
        // 1.초기화
        FileUpload fileUpload = new FileUpload();
        String rootUploadPath = env.getFileUploadRootDir();
        // Board files go under the configured root plus the BOARD section directory.
        String uploadPath = rootUploadPath + FileUploadSection.BOARD.getDirPath();

        // 2. files 객체에서 fileDto 리스트 추출
        List<FileDto> fileDto = FileUtils.convertFileUploadDtoList(files, uploadPath);

        // 3. 실제 파일 업로드
        for (FileDto f : fileDto) {
            FileUtils.validate(f);
        }
        fileUpload.multiUpload(fileDto, files, uploadPath);

        return fileDto;
    }

    /* 15. 기존 첨부파일 목록 삭제(변경한 첨부파일 제외한 나머지 첨부파일 삭제) */
    public int deleteOriginFileList(BaseDto<QnaDto> param) {

        // 기존 첨부파일 키 리스트 가져오기
        List<String> originFileKeyList = qnaMapper.getOriginFileKeyList(param);

        // 첨부파일이 없는 경우에는 삭제할 필요 없음
        if (originFileKeyList == null || originFileKeyList.size() == 0) {
            // With no existing attachments there is nothing to remove, and this still counts as
            // success.
            return 1;
        }

        // 문자열 배열로 변환
        String[] originFileKeyArr = originFileKeyList.toArray(new String[originFileKeyList.size()]);

        // 업데이트된 첨부파일 키 배열 가져오기
        String[] changeFileKeyArr = param.getData().getBoardFileKeyArr();
        // A null or empty kept-key array means every existing attachment is deleted.
        if (changeFileKeyArr == null || changeFileKeyArr.length == 0) {
            changeFileKeyArr = new String[0];
        }

        // 변경된 파일 키 배열이 있는 경우
        List<String> deleteFileList = new ArrayList<>();
        if (changeFileKeyArr.length > 0) {
            // 업데이트된 파일 목록에 없는 기존 파일을 삭제 대상으로 추가
            for (String originFileKey : originFileKeyArr) {
                boolean isExist = false;
                for (String changFileKey : changeFileKeyArr) {
                    if (originFileKey.equals(changFileKey)) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    deleteFileList.add(originFileKey);
                }
            }
            // boardFileKeyArr를 삭제할 파일 키 배열로 변경
            param.getData().setBoardFileKeyArr(deleteFileList.toArray(new String[deleteFileList.size()]));

            // 삭제할 파일 목록이 있는 경우
            if (param.getData().getBoardFileKeyArr().length > 0) {
                // When every existing file is kept, the list is empty, no query runs, and the
                // method returns success.
                int result = qnaMapper.deleteOriginFileList(param);
                if (result < 1) {
                    // 실패
                    return 0;
                }
            }
        } else {
            // 유지할 파일이 없어 모든 파일이 삭제되어야 하는 경우 모든 첨부파일 삭제
            int result = qnaMapper.deleteFileList(param);
            if (result < 1) {
                // 실패
                return 0;
            }
        }
        // 성공
        return 1;
    }

    /* 16. 첨부파일 업데이트*/
    @Transactional
    public int updateFileList(BaseDto<QnaDto> fileDto) {
        return qnaMapper.updateFileList(fileDto);
    }

    /* 17. 가장 최근 파일 키 가져오기 */
    @Transactional
    public Long recentInsertBoardFileKey() {
        return qnaMapper.recentInsertBoardFileKey();
    }

    /* 18. 첨부파일이 있는지 확인 */
    private int isExistFile(BaseDto<QnaDto> param) {
        return qnaMapper.isExistFile(param);

    }

    /* 19. 파일 존재 유무 업데이트 */
    private void updateFileYn(BaseDto<QnaDto> param) {
        // This relies on being called right after registBoard, so the current key is the new
        // post's key.
        int boardKey = qnaMapper.getCurrentKey();
        param.getData().setBoardKey(boardKey);
        qnaMapper.updateFileYn(param);
    }

    /* 20. 지정된 게시글 키로 파일존재여부 업데이트 */
    private int updateFileYnToBoardKey(BaseDto<QnaDto> param) {
        // Unlike updateFileYn, this uses the board key already set on the request.
        return qnaMapper.updateFileYn(param);
    }


}
