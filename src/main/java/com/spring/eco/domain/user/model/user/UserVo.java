/*
 * UserEntity plus display fields filled by overridden setters: the gender setter derives
 * genderName through UserGender.find, and the phone setter splits the number into phone1 to
 * phone3; setting those fields directly skips that derivation.
 */
package com.spring.eco.domain.user.model.user;

import com.spring.eco.domain.user.model.code.UserGender;
import lombok.Getter;
import lombok.Setter;

import java.util.Optional;

@Getter
@Setter
public class UserVo extends UserEntity {

    Long libraryKey;
    Long cbNewUserKey;

    String genderName;

    String phone1;
    String phone2;
    String phone3;

    @Override
    public void setCbUserGender(String gender) {
        super.setCbUserGender(gender);

        UserGender genderEnum = UserGender.find(gender);
        // A null lookup result or a null name gives an empty string, never null.
        setGenderName(
                Optional.ofNullable(genderEnum).map(UserGender::getName).orElse("")
        );
    }

    // Splits an 11-digit (3-4-4) or 10-digit (3-3-4) number into its parts
    @Override
    public void setCbPhoneNum(String cbPhoneNum) {
        super.setCbPhoneNum(cbPhoneNum);
        if (cbPhoneNum != null) {
            // For example, 01012345678 gives 010, 1234 and 5678; other lengths or null leave
            // phone1 to phone3 at their previous values.
            if (cbPhoneNum.length() == 11) {
                setPhone1(cbPhoneNum.substring(0, 3));
                setPhone2(cbPhoneNum.substring(3, 7));
                setPhone3(cbPhoneNum.substring(7, 11));
            } else if (cbPhoneNum.length() == 10) {
                setPhone1(cbPhoneNum.substring(0, 3));
                setPhone2(cbPhoneNum.substring(3, 6));
                setPhone3(cbPhoneNum.substring(6, 10));
            }
        }
    }
}
