/*
 * Tests the Bean Validation constraints on VerifyParams and CryptoParam. Each test runs the
 * default validator and compares the set of violation messages it returns.
 */
package com.galnora.ccs.sdk.common.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import java.util.stream.Collectors;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;

import org.junit.jupiter.api.Test;

class BeanValidationTest {

    private final Validator validator = Validation.buildDefaultValidatorFactory().getValidator();

    /**
     * Collects the messages into a set, so two fields failing with the same message would be
     * counted once.
     */
    private Set<String> messages(Object bean) {
        return validator.validate(bean).stream().map(ConstraintViolation::getMessage).collect(Collectors.toSet());
    }

    @Test
    void verifyParamsNeedInDataAndSignature() {
        VerifyParams params = new VerifyParams();
        // A single space for inData and an empty signature each fail, so the inData check rejects
        // blank text as well as null or empty text.
        params.setInData(" ");
        params.setSignature("");
        assertEquals(2, messages(params).size());
        assertTrue(messages(params).contains("签名值不能为空"));
        assertTrue(messages(params).contains("待加密/解密数据不能为空"));

        params.setInData("data");
        params.setSignature("sig");
        assertTrue(messages(params).isEmpty());
    }

    @Test
    void cryptoParamNeedsInDataOnly() {
        CryptoParam param = new CryptoParam();
        // A fresh CryptoParam has null inData and gives exactly one violation, so no other field
        // of it is required.
        assertEquals(1, messages(param).size());
        assertTrue(messages(param).contains("待加密/解密数据不能为空"));

        param.setInData("data");
        assertTrue(messages(param).isEmpty());
    }
}
