/*
 * Models the request body for a merchant application as a tree of plain beans. The root holds
 * applyId, requestType and two optional blocks, requestWxApply and requestAlipayApply. The Wx
 * block nests subject, business, bank-account, settlement and contact data several levels deep,
 * while the Alipay block holds only an account and an MCC code. Callers build the tree bottom-up
 * with setters, attach it to the root and then hand the root to the serialiser; no member checks
 * or copies anything.
 */
package com.dalrilin.bean;

import java.util.List;

/**
 * Body of ApplyMerchant/Apply, serialised by Gson: each step fills only its own block plus applyId and requestType.
 */
public class JinJianBean {
    /**
     * A new JinJianBean starts with applyId null, so a caller continuing an earlier application
     * must copy the id in before serialising.
     */
    private String applyId;
    /**
     * Primitive int, so it defaults to 0 and, unlike the null blocks, is always present in Gson
     * output; set it explicitly for every step.
     */
    private int requestType;
    /**
     * Left null for steps that carry no Wx data; with Gson's default settings a null field is
     * omitted from the JSON rather than written as null.
     */
    private RequestWxApplyBean requestWxApply;
    /**
     * Same rule as requestWxApply: null unless the current step fills Alipay data.
     */
    private RequestAlipayApplyBean requestAlipayApply;

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    /**
     * Returns the stored block itself, so setting its fields after attaching it still changes the
     * request that is later serialised.
     */
    public RequestWxApplyBean getRequestWxApply() {
        return requestWxApply;
    }

    public void setRequestWxApply(RequestWxApplyBean requestWxApply) {
        this.requestWxApply = requestWxApply;
    }

    public RequestAlipayApplyBean getRequestAlipayApply() {
        return requestAlipayApply;
    }

    public void setRequestAlipayApply(RequestAlipayApplyBean requestAlipayApply) {
        this.requestAlipayApply = requestAlipayApply;
    }

    /**
     * Groups the five Wx sub-blocks; each may be set on its own, so a step can send, for example,
     * only contactInfo and leave the other four null.
     */
    public static class RequestWxApplyBean {
        private SubjectInfoBean subjectInfo;
        private BusinessInfoBean businessInfo;
        /**
         * Bank data sits directly under the Wx block, at requestWxApply.bankAccountInfo, not
         * inside businessInfo.
         */
        private BankAccountInfoBean bankAccountInfo;
        private SettlementInfoBean settlementInfo;
        private ContactInfoBean contactInfo;

        public SubjectInfoBean getSubjectInfo() {
            return subjectInfo;
        }

        public void setSubjectInfo(SubjectInfoBean subjectInfo) {
            this.subjectInfo = subjectInfo;
        }

        public BusinessInfoBean getBusinessInfo() {
            return businessInfo;
        }

        public void setBusinessInfo(BusinessInfoBean businessInfo) {
            this.businessInfo = businessInfo;
        }

        public BankAccountInfoBean getBankAccountInfo() {
            return bankAccountInfo;
        }

        public void setBankAccountInfo(BankAccountInfoBean bankAccountInfo) {
            this.bankAccountInfo = bankAccountInfo;
        }

        public SettlementInfoBean getSettlementInfo() {
            return settlementInfo;
        }

        public void setSettlementInfo(SettlementInfoBean settlementInfo) {
            this.settlementInfo = settlementInfo;
        }

        public ContactInfoBean getContactInfo() {
            return contactInfo;
        }

        public void setContactInfo(ContactInfoBean contactInfo) {
            this.contactInfo = contactInfo;
        }

        /**
         * Describes the applying subject: a type string plus licence and identity details.
         */
        public static class SubjectInfoBean {
            /**
             * Free-form String; no enum or check limits its values here.
             */
            private String subjectType;
            private BusinessLicenseInfoBean businessLicenseInfo;
            private IdentityInfoBean identityInfo;

            public String getSubjectType() {
                return subjectType;
            }

            public void setSubjectType(String subjectType) {
                this.subjectType = subjectType;
            }

            public BusinessLicenseInfoBean getBusinessLicenseInfo() {
                return businessLicenseInfo;
            }

            public void setBusinessLicenseInfo(BusinessLicenseInfoBean businessLicenseInfo) {
                this.businessLicenseInfo = businessLicenseInfo;
            }

            public IdentityInfoBean getIdentityInfo() {
                return identityInfo;
            }

            public void setIdentityInfo(IdentityInfoBean identityInfo) {
                this.identityInfo = identityInfo;
            }

            /**
             * Only the merchant name and the legal person from the licence are modelled.
             */
            public static class BusinessLicenseInfoBean {
                private String merchantName;
                private String legalPerson;

                public String getMerchantName() {
                    return merchantName;
                }

                public void setMerchantName(String merchantName) {
                    this.merchantName = merchantName;
                }

                public String getLegalPerson() {
                    return legalPerson;
                }

                public void setLegalPerson(String legalPerson) {
                    this.legalPerson = legalPerson;
                }
            }

            /**
             * Adds one more level, idCardInfo, so an ID number sits at
             * subjectInfo.identityInfo.idCardInfo.idCardNumber; every intermediate object must be
             * created and set, or the number is left out of the body.
             */
            public static class IdentityInfoBean {
                private IdCardInfoBean idCardInfo;

                public IdCardInfoBean getIdCardInfo() {
                    return idCardInfo;
                }

                public void setIdCardInfo(IdCardInfoBean idCardInfo) {
                    this.idCardInfo = idCardInfo;
                }

                public static class IdCardInfoBean {
                    /**
                     * A String, so leading zeros and any non-digit characters survive unchanged.
                     */
                    private String idCardNumber;

                    public String getIdCardNumber() {
                        return idCardNumber;
                    }

                    public void setIdCardNumber(String idCardNumber) {
                        this.idCardNumber = idCardNumber;
                    }
                }
            }
        }

        /**
         * Covers how the merchant presents itself: a short name, a service phone and sales-scene
         * details.
         */
        public static class BusinessInfoBean {
            private String merchantShortname;
            private String servicePhone;
            /**
             * Null until set; with Gson's default output a null salesInfo is omitted, and the
             * store details below go with it.
             */
            private SalesInfoBean salesInfo;

            public String getMerchantShortname() {
                return merchantShortname;
            }

            public void setMerchantShortname(String merchantShortname) {
                this.merchantShortname = merchantShortname;
            }

            public String getServicePhone() {
                return servicePhone;
            }

            public void setServicePhone(String servicePhone) {
                this.servicePhone = servicePhone;
            }

            public SalesInfoBean getSalesInfo() {
                return salesInfo;
            }

            public void setSalesInfo(SalesInfoBean salesInfo) {
                this.salesInfo = salesInfo;
            }

            /**
             * salesScenesType is a list of strings, so several scenes can be sent at once;
             * bizStoreInfo holds the details of one store.
             */
            public static class SalesInfoBean {
                private List<String> salesScenesType;
                private BizStoreInfoBean bizStoreInfo;

                public List<String> getSalesScenesType() {
                    return salesScenesType;
                }

                public void setSalesScenesType(List<String> salesScenesType) {
                    this.salesScenesType = salesScenesType;
                }

                public BizStoreInfoBean getBizStoreInfo() {
                    return bizStoreInfo;
                }

                public void setBizStoreInfo(BizStoreInfoBean bizStoreInfo) {
                    this.bizStoreInfo = bizStoreInfo;
                }

                /**
                 * Store name, address code and address text, plus two picture lists; each picture
                 * entry is a plain String with no format check.
                 */
                public static class BizStoreInfoBean {
                    private String bizStoreName;
                    private String bizAddressCode;
                    private String bizStoreAddress;
                    /**
                     * Stored and returned by reference, so adding to the list after
                     * setStoreEntrancePic still changes what is later serialised.
                     */
                    private List<String> storeEntrancePic;
                    private List<String> indoorPic;

                    public String getBizStoreName() {
                        return bizStoreName;
                    }

                    public void setBizStoreName(String bizStoreName) {
                        this.bizStoreName = bizStoreName;
                    }

                    public String getBizAddressCode() {
                        return bizAddressCode;
                    }

                    public void setBizAddressCode(String bizAddressCode) {
                        this.bizAddressCode = bizAddressCode;
                    }

                    public String getBizStoreAddress() {
                        return bizStoreAddress;
                    }

                    public void setBizStoreAddress(String bizStoreAddress) {
                        this.bizStoreAddress = bizStoreAddress;
                    }

                    public List<String> getStoreEntrancePic() {
                        return storeEntrancePic;
                    }

                    public void setStoreEntrancePic(List<String> storeEntrancePic) {
                        this.storeEntrancePic = storeEntrancePic;
                    }

                    public List<String> getIndoorPic() {
                        return indoorPic;
                    }

                    public void setIndoorPic(List<String> indoorPic) {
                        this.indoorPic = indoorPic;
                    }
                }
            }
        }

        /**
         * Six strings describing the settlement bank account; none of them is parsed, so
         * accountNumber keeps its exact digits.
         */
        public static class BankAccountInfoBean {
            private String bankAccountType;
            private String accountName;
            private String accountBank;
            /**
             * Paired with bankName and accountBank; the bean does not check that the address code
             * and the names agree.
             */
            private String bankAddressCode;
            private String bankName;
            private String accountNumber;

            public String getBankAccountType() {
                return bankAccountType;
            }

            public void setBankAccountType(String bankAccountType) {
                this.bankAccountType = bankAccountType;
            }

            public String getAccountName() {
                return accountName;
            }

            public void setAccountName(String accountName) {
                this.accountName = accountName;
            }

            public String getAccountBank() {
                return accountBank;
            }

            public void setAccountBank(String accountBank) {
                this.accountBank = accountBank;
            }

            public String getBankAddressCode() {
                return bankAddressCode;
            }

            public void setBankAddressCode(String bankAddressCode) {
                this.bankAddressCode = bankAddressCode;
            }

            public String getBankName() {
                return bankName;
            }

            public void setBankName(String bankName) {
                this.bankName = bankName;
            }

            public String getAccountNumber() {
                return accountNumber;
            }

            public void setAccountNumber(String accountNumber) {
                this.accountNumber = accountNumber;
            }
        }

        /**
         * A qualification type string plus a list of qualification entries, both passed through
         * unchanged.
         */
        public static class SettlementInfoBean {
            private String qualificationType;
            private List<String> qualifications;

            public String getQualificationType() {
                return qualificationType;
            }

            public void setQualificationType(String qualificationType) {
                this.qualificationType = qualificationType;
            }

            public List<String> getQualifications() {
                return qualifications;
            }

            public void setQualifications(List<String> qualifications) {
                this.qualifications = qualifications;
            }
        }

        /**
         * The contact person's name, ID number, mobile phone and email, all kept as unvalidated
         * strings.
         */
        public static class ContactInfoBean {
            private String contactName;
            private String contactIdNumber;
            private String mobilePhone;
            private String contactEmail;

            public String getContactName() {
                return contactName;
            }

            public void setContactName(String contactName) {
                this.contactName = contactName;
            }

            public String getContactIdNumber() {
                return contactIdNumber;
            }

            public void setContactIdNumber(String contactIdNumber) {
                this.contactIdNumber = contactIdNumber;
            }

            public String getMobilePhone() {
                return mobilePhone;
            }

            public void setMobilePhone(String mobilePhone) {
                this.mobilePhone = mobilePhone;
            }

            public String getContactEmail() {
                return contactEmail;
            }

            public void setContactEmail(String contactEmail) {
                this.contactEmail = contactEmail;
            }
        }
    }

    /**
     * The whole Alipay block: an account string and an MCC code, whose field has the same name and
     * type as mccCode in LeiMuBean's entries.
     */
    public static class RequestAlipayApplyBean {
        private String alipayAccount;
        private String mccCode;

        public String getAlipayAccount() {
            return alipayAccount;
        }

        public void setAlipayAccount(String alipayAccount) {
            this.alipayAccount = alipayAccount;
        }

        public String getMccCode() {
            return mccCode;
        }

        public void setMccCode(String mccCode) {
            this.mccCode = mccCode;
        }
    }
}
