/*
 * Builds and sends one HTTP request for each public method to the app's server endpoints, and
 * routes each reply to three abstract callbacks that a subclass implements. Each method creates an
 * anonymous subclass of one of four request types. MyWorkRunnablePost and MyWorkPost override
 * putParts() to return the form fields as multipart Part objects. MyWorkRunnableGet and MyWorkGet
 * carry only a URL built by MyGetPostUtil. Methods ending in _S use MyWorkPost or MyWorkGet, and
 * the others use the MyWorkRunnable types. Except for postLocationToServer, each request's
 * onLoginSuccess, onLoginFail and onConnectError calls onRunLoginSuccess, onRunLoginFail or
 * onRunConnectError. The class has no fields, and the callbacks receive only a message string, so
 * a subclass with several requests in flight cannot tell from the arguments which request replied.
 */
package com.prinolia.httpUtil;

import android.content.Context;
import android.support.annotation.Nullable;

import com.android.internal.http.multipart.FilePart;
import com.android.internal.http.multipart.Part;
import com.prinolia.toolsUtil.MyLogManager;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;
import com.prinolia.toolsUtil.stringParts.MyStringParts;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 所有的post和get数据都在这里做好处理;
 * 结果通过onRunLoginSuccess/onRunLoginFail/onRunConnectError回调;
 */

public abstract class MyWorkRunnableHandler {

    /**
     * There is nothing to initialise because the class holds no state; a concrete subclass only
     * has to implement the three onRun callbacks declared at the end.
     */
    public MyWorkRunnableHandler()
    {

    }


    /**
     * 上传用户的地理位置到服务器;
     *
     * @param addrLat
     * @param addrLng
     */
    public void postLocationToServer(Context context,String addrLat, String addrLng) {
        // The coordinates go into the GET URL together with the user id that MyPublicInfos reads
        // from the context, so no multipart body is built for this request.
        String getUrl = MyGetPostUtil.peopleNearBy_update_Get(MyPublicInfos.getUserId(context), addrLat, addrLng);
        // The request object is created and not stored, so nothing here can cancel it or query it
        // later; the three overrides below only log, so the onRun callbacks never hear about
        // location uploads.
        new MyWorkRunnableGet(getUrl) {

            @Override
            public void onLoginSuccess(String msg) {
                // Success, failure and connection error are told apart only by the log prefix; the
                // server's message is copied into the log between brackets.
                MyLogManager.logV("postLocationToServer_onLoginSuccess [" + msg + "]");
            }

            @Override
            public void onLoginFail(String msg) {
                MyLogManager.logV("postLocationToServer_onLoginFail [" + msg + "]");
            }

            @Override
            public void onConnectError(String msg) {
                MyLogManager.logV("postLocationToServer_onConnectError [" + msg + "]");
            }
        };
    }

    //登陆,手机号码
    public void userLogin(final String userPhone, final String userPass, final String addrLat, final String addrLng, final String macAddr) {
        // Login sends five plain string fields under the 'user.' prefix; the phone number, not a
        // user id, identifies the account here.
        new MyWorkRunnablePost(MyGetPostUtil.userLogin_Post()) {
            @Override
            public Part[] putParts() {
                // The parts are built each time putParts() is called, from the final parameters
                // captured by the anonymous class, so later changes by the caller cannot reach
                // them.
                Part[] parts = new Part[]{
                        MyStringParts.stringPart("user.userPhone", userPhone),
                        MyStringParts.stringPart("user.userPass", userPass),
                        MyStringParts.stringPart("user.addrLat", addrLat),
                        MyStringParts.stringPart("user.addrLng", addrLng),
                        MyStringParts.stringPart("user.macAddr", macAddr)
                };
                return parts;
            }

            @Override
            public void onLoginSuccess(String msg) {
                // Success, failure and connection error map one-to-one onto the abstract
                // callbacks; the same three-way forwarding repeats in almost every request below.
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }
        };
    }

    //登陆,手机号码
    public void userLogin_S(final String userPhone, final String userPass, final String addrLat, final String addrLng, final String macAddr) {
        // Builds the same endpoint and the same five login fields as userLogin; only the request
        // class differs, MyWorkPost instead of MyWorkRunnablePost.
        new MyWorkPost(MyGetPostUtil.userLogin_Post()) {
            @Override
            public Part[] putParts() {
                Part[] parts = new Part[]{
                        MyStringParts.stringPart("user.userPhone", userPhone),
                        MyStringParts.stringPart("user.userPass", userPass),
                        MyStringParts.stringPart("user.addrLat", addrLat),
                        MyStringParts.stringPart("user.addrLng", addrLng),
                        MyStringParts.stringPart("user.macAddr", macAddr)
                };
                return parts;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }
        };
    }

    /**
     * 注册;
     *
     * @param userName
     * @param userPass
     * @param userPhone
     * @param userBorn
     * @param userHead
     * @param execCode
     */
    public void userAdd(final String userName,
                        final String userPass,
                        final String userPhone,
                        final String userSex,
                        final String userBorn,
                        final File userHead,
                        final String execCode,
                        final String macAddr) {

        // Registration posts to the userAdd endpoint with opType 'add'; the same URL is reused
        // later for profile updates, online state, password reset, photo uploads and user queries,
        // which are distinguished only by the opType and the fields sent.
        new MyWorkRunnablePost(MyGetPostUtil.userAdd_Post()) {

            @Override
            public Part[] putParts() {
                // parts starts as null, so the catch below can return null instead of a partly
                // filled array.
                Part[] parts = null;

                try {

                    // The array always has nine slots: seven user fields, the opType, and one
                    // final slot that holds either the head image or a filler part, so no slot is
                    // ever left null.
                    parts = new Part[9];

                    parts[0] = MyStringParts.stringPart("user.userName", userName);
                    parts[1] = MyStringParts.stringPart("user.userPass", userPass);
                    parts[2] = MyStringParts.stringPart("user.userPhone", userPhone);
                    parts[3] = MyStringParts.stringPart("user.userSex", userSex);
                    // The parameter named userBorn is sent under the key 'user.userBirth'.
                    parts[4] = MyStringParts.stringPart("user.userBirth", userBorn);
                    // execCode is sent as 'user.referralCode'; the six-argument overload passes an
                    // empty string here.
                    parts[5] = MyStringParts.stringPart("user.referralCode", execCode);
                    parts[6] = MyStringParts.stringPart("user.macAddr", macAddr);
                    parts[7] = MyStringParts.stringPart("opType", "add");

                    // With a head file, slot 8 becomes a FilePart named 'userHead'; constructing a
                    // FilePart can throw FileNotFoundException when the file cannot be opened,
                    // which the catch below handles.
                    if (userHead != null) {
                        parts[8] = new FilePart("userHead", userHead);
                    } else {
                        // Without a head file, the ninth slot carries 'user.userPrice' with an
                        // empty value, so the array length stays fixed at nine in both branches.
                        parts[8] = MyStringParts.stringPart("user.userPrice", "");
                    }


                } catch (Exception e) {
                    // Any exception while building the parts, including a missing head file,
                    // discards every part and returns null.
                    parts = null;
                }

                return parts;
            }


            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }
        };

    }

    /**
     * Registration without a head image or referral code: forwards a null file, which triggers the
     * filler part, and an empty execCode.
     */
    public void userAdd(final String userName,
                        final String userPass,
                        final String userPhone,
                        final String userSex,
                        final String userBorn,
                        final String macAddr) {
        // The arguments are passed on in the long overload's order, with the two defaults inserted
        // between userBorn and macAddr.
        userAdd(userName, userPass, userPhone, userSex, userBorn, null, "", macAddr);

    }

    /**
     * Builds the same nine-part registration form as userAdd, sent through MyWorkPost.
     */
    public void userAdd_S(final String userName,
                          final String userPass,
                          final String userPhone,
                          final String userSex,
                          final String userBorn,
                          final File userHead,
                          final String execCode,
                          final String macAddr) {

        new MyWorkPost(MyGetPostUtil.userAdd_Post()) {

            @Override
            public Part[] putParts() {
                Part[] parts = null;

                try {

                    // The nine-slot layout and the head-or-filler choice at index 8 match userAdd
                    // exactly, so a change to either method's fields should be mirrored in the
                    // other.
                    parts = new Part[9];

                    parts[0] = MyStringParts.stringPart("user.userName", userName);
                    parts[1] = MyStringParts.stringPart("user.userPass", userPass);
                    parts[2] = MyStringParts.stringPart("user.userPhone", userPhone);
                    parts[3] = MyStringParts.stringPart("user.userSex", userSex);
                    parts[4] = MyStringParts.stringPart("user.userBirth", userBorn);
                    parts[5] = MyStringParts.stringPart("user.referralCode", execCode);
                    parts[6] = MyStringParts.stringPart("user.macAddr", macAddr);
                    parts[7] = MyStringParts.stringPart("opType", "add");

                    if (userHead != null) {
                        parts[8] = new FilePart("userHead", userHead);
                    } else {
                        parts[8] = MyStringParts.stringPart("user.userPrice", "");
                    }


                } catch (Exception e) {
                    parts = null;
                }

                return parts;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }
        };

    }

    /**
     * Short form of userAdd_S: null head file and an empty referral code.
     */
    public void userAdd_S(final String userName,
                          final String userPass,
                          final String userPhone,
                          final String userSex,
                          final String userBorn,
                          final String macAddr) {
        userAdd_S(userName, userPass, userPhone, userSex, userBorn, null, "", macAddr);
    }

    /**
     * 修改用户信息
     *
     * @param nickName
     * @param userId
     * @param userHead
     * @param userPhotos : 如果传null则不上传照片;
     * @param sign
     * @param price
     * @param birth
     * @param height
     * @param weight
     * @param hobby
     * @param focus
     */
    public void update_userInfo(final String nickName,
                                final String userId,
                                final File userHead,
                                final ArrayList<File> userPhotos,
                                final String sign,
                                final String price,
                                final String birth,
                                final String height,
                                final String weight,
                                final String hobby,
                                final String focus,
                                final String oldUserPhoto) {

        // Profile update reuses the userAdd endpoint with opType 'update'; the price argument is
        // accepted in the signature, but only the fields written below are sent.
        new MyWorkRunnablePost(MyGetPostUtil.userAdd_Post()) {

            @Override
            public Part[] putParts() {
                Part[] parts = null;

                try {

                    // Ten fixed fields come first; the array then grows by one for a head image
                    // and by one for each photo. Example: a head file plus three photos gives 10 +
                    // 1 + 3 = 14 parts.
                    int size = 10;
                    if (userHead != null) {
                        size++;
                    }
                    // Null and empty lists are treated alike here and add no slots.
                    if (userPhotos != null && !userPhotos.isEmpty()) {
                        size += userPhotos.size();
                    }

                    parts = new Part[size];

                    parts[0] = MyStringParts.stringPart("user.userId", userId);
                    parts[1] = MyStringParts.stringPart("user.userName", nickName);
                    parts[2] = MyStringParts.stringPart("user.userBirth", birth);
                    parts[3] = MyStringParts.stringPart("user.userHeight", height);
                    parts[4] = MyStringParts.stringPart("user.userWeight", weight);
                    parts[5] = MyStringParts.stringPart("user.userHobby", hobby);
                    // The focus argument is sent as 'user.userGoodSite'.
                    parts[6] = MyStringParts.stringPart("user.userGoodSite", focus);
                    parts[7] = MyStringParts.stringPart("user.userSign", sign);
                    // oldUserPhoto is sent as a plain string alongside any new files.
                    parts[8] = MyStringParts.stringPart("oldUserPhoto", oldUserPhoto);
                    parts[9] = MyStringParts.stringPart("opType", "update");


                    // lastIndex points at the last filled slot, and each file pre-increments it.
                    // In the 14-part example the head lands at 10 and the photos at 11, 12 and 13,
                    // ending exactly at the array's end.
                    int lastIndex = 9;
                    if (userHead != null) {
                        lastIndex++;
                        parts[lastIndex] = new FilePart("userHead", userHead);
                    }
                    // This test repeats the one used for sizing, which keeps the number of writes
                    // equal to the slots reserved; if one test changes without the other, the
                    // array either overflows or keeps null slots.
                    if (userPhotos != null && !userPhotos.isEmpty()) {
                        int size_mine = userPhotos.size();
                        for (int i = 0; i < size_mine; i++) {
                            lastIndex++;
                            // Every photo uses the same part name 'userPhoto', so the files go out
                            // as repeated fields in list order.
                            parts[lastIndex] = new FilePart("userPhoto", userPhotos.get(i));
                        }
                    }

                } catch (Exception e) {
                    // A photo or head file that cannot be opened discards the whole form and
                    // returns null.
                    parts = null;
                }

                return parts;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }
        };

    }

    /**
     * Head image only: the photo list is passed as null, so no 'userPhoto' parts are built and the
     * array has 11 slots.
     */
    public void update_userInfo(final String nickName,
                                final String userId,
                                final File userHead,
                                final String sign,
                                final String price,
                                final String birth,
                                final String height,
                                final String weight,
                                final String hobby,
                                final String focus,
                                final String oldUserPhoto) {

        update_userInfo(nickName, userId, userHead, null, sign, price, birth, height, weight, hobby, focus, oldUserPhoto);
    }

    /**
     * Photos only: a null head keeps the array at 10 plus the number of photos, for example 12 for
     * two photos.
     */
    public void update_userInfo(final String nickName,
                                final String userId,
                                final ArrayList<File> userPhotos,
                                final String sign,
                                final String price,
                                final String birth,
                                final String height,
                                final String weight,
                                final String hobby,
                                final String focus,
                                final String oldUserPhoto) {

        update_userInfo(nickName, userId, null, userPhotos, sign, price, birth, height, weight, hobby, focus, oldUserPhoto);
    }

    /**
     * Text fields only, giving exactly the ten fixed parts.
     */
    public void update_userInfo(final String nickName,
                                final String userId,
                                final String sign,
                                final String price,
                                final String birth,
                                final String height,
                                final String weight,
                                final String hobby,
                                final String focus,
                                final String oldUserPhoto) {

        update_userInfo(nickName, userId, null, null, sign, price, birth, height, weight, hobby, focus, oldUserPhoto);
    }


    /**
     * 修改用户信息
     *
     * @param nickName
     * @param userId
     * @param userHead
     * @param userPhotos : 如果传null则不上传照片;
     * @param sign
     * @param birth
     * @param height
     * @param weight
     * @param hobby
     * @param focus
     */
    public void update_userInfo_S(final String nickName,
                                  final String userId,
                                  final File userHead,
                                  final ArrayList<File> userPhotos,
                                  final String sign,
                                  final String birth,
                                  final String height,
                                  final String weight,
                                  final String hobby,
                                  final String focus,
                                  final String oldUserPhoto) {

        // Same part layout as the MyWorkRunnablePost version above, without a price parameter,
        // sent through MyWorkPost.
        new MyWorkPost(MyGetPostUtil.userAdd_Post()) {

            @Override
            public Part[] putParts() {
                Part[] parts = null;

                try {

                    // With no head and two photos the size is 12, and lastIndex advances from 9 to
                    // 10 and 11 as the photos are written.
                    int size = 10;
                    if (userHead != null) {
                        size++;
                    }
                    if (userPhotos != null && !userPhotos.isEmpty()) {
                        size += userPhotos.size();
                    }

                    parts = new Part[size];

                    parts[0] = MyStringParts.stringPart("user.userId", userId);
                    parts[1] = MyStringParts.stringPart("user.userName", nickName);
                    parts[2] = MyStringParts.stringPart("user.userBirth", birth);
                    parts[3] = MyStringParts.stringPart("user.userHeight", height);
                    parts[4] = MyStringParts.stringPart("user.userWeight", weight);
                    parts[5] = MyStringParts.stringPart("user.userHobby", hobby);
                    parts[6] = MyStringParts.stringPart("user.userGoodSite", focus);
                    parts[7] = MyStringParts.stringPart("user.userSign", sign);
                    parts[8] = MyStringParts.stringPart("oldUserPhoto", oldUserPhoto);
                    parts[9] = MyStringParts.stringPart("opType", "update");


                    int lastIndex = 9;
                    if (userHead != null) {
                        lastIndex++;
                        parts[lastIndex] = new FilePart("userHead", userHead);
                    }
                    if (userPhotos != null && !userPhotos.isEmpty()) {
                        int size_mine = userPhotos.size();
                        for (int i = 0; i < size_mine; i++) {
                            lastIndex++;
                            parts[lastIndex] = new FilePart("userPhoto", userPhotos.get(i));
                        }
                    }

                } catch (Exception e) {
                    parts = null;
                }

                return parts;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }
        };

    }

    /**
     * Head image only, for the _S path; the photo list is null.
     */
    public void update_userInfo_S(final String nickName,
                                  final String userId,
                                  final File userHead,
                                  final String sign,
                                  final String birth,
                                  final String height,
                                  final String weight,
                                  final String hobby,
                                  final String focus,
                                  final String oldUserPhoto) {

        update_userInfo_S(nickName, userId, userHead, null, sign, birth, height, weight, hobby, focus, oldUserPhoto);
    }

    /**
     * Photos only, for the _S path; the head file is null.
     */
    public void update_userInfo_S(final String nickName,
                                  final String userId,
                                  final ArrayList<File> userPhotos,
                                  final String sign,
                                  final String birth,
                                  final String height,
                                  final String weight,
                                  final String hobby,
                                  final String focus,
                                  final String oldUserPhoto) {

        update_userInfo_S(nickName, userId, null, userPhotos, sign, birth, height, weight, hobby, focus, oldUserPhoto);
    }

    /**
     * Text-only update through the _S path, producing exactly ten parts.
     */
    public void update_userInfo_S(final String nickName,
                                  final String userId,
                                  final String sign,
                                  final String birth,
                                  final String height,
                                  final String weight,
                                  final String hobby,
                                  final String focus,
                                  final String oldUserPhoto) {

        update_userInfo_S(nickName, userId, null, null, sign, birth, height, weight, hobby, focus, oldUserPhoto);
    }

    /*
        修改用户在线状态
     */
    public void userInfo_update_onLine(final String userId,
                                       final String onLine) {

        // Online-state change sends only the user id, 'user.ifOnline' and opType 'update' to the
        // userAdd endpoint; no other profile field is included.
        new MyWorkRunnablePost(MyGetPostUtil.userAdd_Post()) {
            @Override
            public Part[] putParts() {
                // Because the catch is empty, the null initial value is what gets returned if
                // building the array throws.
                Part[] parts = null;
                try {
                    parts = new Part[]{
                            MyStringParts.stringPart("user.userId", userId),
                            MyStringParts.stringPart("user.ifOnline", onLine),
                            MyStringParts.stringPart("opType", "update")
                    };
                } catch (Exception e) {
                    // 出错时返回null
                }

                return parts;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }
        };
    }

    /**
     * Appends several photos to a user through the userAdd endpoint with opType 'update', sending
     * the phone number alongside the id.
     */
    public void add_userPhoto_S(final String userId,
                                final String userPhone,
                                final ArrayList<File> userPhotos) {

        new MyWorkPost(MyGetPostUtil.userAdd_Post()) {

            @Override
            public Part[] putParts() {
                Part[] parts = null;

                try {

                    // userPhotos must not be null: isEmpty() would throw and the catch would turn
                    // that into null. An empty list skips the block, so parts also stays null and
                    // null is returned.
                    if (!userPhotos.isEmpty()) {
                        int size = userPhotos.size();
                        // Three fixed fields plus one slot for each photo; with two photos the
                        // array has 5 slots and the photos sit at indices 3 and 4.
                        parts = new Part[size + 3];

                        parts[0] = MyStringParts.stringPart("user.userId", userId);
                        parts[1] = MyStringParts.stringPart("opType", "update");
                        parts[2] = MyStringParts.stringPart("user.userPhone", userPhone);
                        for (int i = 0; i < size; i++) {
                            // The offset of 3 skips the id, opType and phone parts written above.
                            int index = i + 3;
                            parts[index] = new FilePart("userPhoto", userPhotos.get(i));
                            // Logs each file with its slot index, for example 'partsphoto3[...]'
                            // for the first photo.
                            MyLogManager.logD("partsphoto" + index + "[" + userPhotos.get(i) + "]");
                        }
                        // Only the first two parts and the total count are logged, not the phone
                        // number or the files.
                        MyLogManager.logD("part list[" + parts[0] + "][" + parts[1] + "]size[" + parts.length + "]");
                    }

                } catch (Exception e) {
                    parts = null;
                }

                return parts;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }
        };

    }

    /**
     * Uploads a single file; the type argument decides which field name the file is sent under.
     */
    public void add_userPhoto_S(final String userId,
                                final String userPhone,
                                final File userPhoto,
                                final int type) {

        new MyWorkPost(MyGetPostUtil.userAdd_Post()) {

            @Override
            public Part[] putParts() {
                Part[] parts = null;

                try {

                    parts = new Part[4];

                    parts[0] = MyStringParts.stringPart("user.userId", userId);
                    parts[1] = MyStringParts.stringPart("user.userPhone", userPhone);
                    // type 1 sends the file as 'userPhoto'; every other value, including 0 or
                    // negatives, sends it as 'userHead'.
                    if (type == 1) {
                        parts[2] = new FilePart("userPhoto", userPhoto);
                    } else {
                        parts[2] = new FilePart("userHead", userPhoto);
                    }
                    // opType sits in the last slot here, after the file, whereas the other update
                    // forms place it before any file parts.
                    parts[3] = MyStringParts.stringPart("opType", "update");

                } catch (Exception e) {
                    // A file that cannot be opened makes the whole four-part form null.
                    parts = null;
                }

                return parts;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }
        };

    }


    /**
     * 用户重置密码,上传给服务器;
     */
    public void userFindPass(final String userPhone,
                             final String userPass) {

        // Password reset goes through the userAdd endpoint as an update keyed by phone number
        // rather than by user id.
        new MyWorkRunnablePost(MyGetPostUtil.userAdd_Post()) {
            @Override
            public Part[] putParts() {
                Part[] parts = null;
                try {
                    // The array literal is built in one expression, so either all three parts
                    // exist or the empty catch leaves parts null.
                    parts = new Part[]{
                            MyStringParts.stringPart("user.userPhone", userPhone),
                            MyStringParts.stringPart("user.userPass", userPass),
                            MyStringParts.stringPart("opType", "update")
                    };
                } catch (Exception e) {
                    // 出错时返回null
                }

                return parts;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }
        };
    }

    /**
     * 获取附近的人
     *
     * @param userId     : 用户的Id,用来标识是谁去获取列表的;
     * @param userSex    : 需要获取的列表中,性别;
     * @param order      ：排序方式;
     * @param pageNumber ：第几页;
     * @param pageSize   :页大小;
     * @param lat        : 纬度
     * @param lng        ：经度
     */
    public void userSelectNear_S(final String userId,
                                 final String userSex,
                                 final String order,
                                 final int pageNumber,
                                 final int pageSize,
                                 final String lat,
                                 final String lng) {

        // Sex filter, sort order, paging and position are all encoded into the GET URL by
        // MyGetPostUtil; pageNumber and pageSize are ints here, while the ranking methods take
        // them as strings.
        String getUrl = MyGetPostUtil.peopleNearBy_Query_Get(userId, userSex, order, pageNumber, pageSize, lat, lng);
        // The complete URL, including latitude and longitude, is written to the debug log.
        MyLogManager.logD("url[" + getUrl + "]");

        // The _S methods use MyWorkGet for GET requests; userSelectNear sends the same URL through
        // MyWorkRunnableGet.
        new MyWorkGet(getUrl) {
            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }
        };
    }

    /**
     * Overload for querying without a sex filter.
     */
    public void userSelectNear_S(final String userId,
                                 final String order,
                                 final int pageNumber,
                                 final int pageSize,
                                 final String lat,
                                 final String lng) {

        // Omitting the sex filter means passing an empty string as userSex to the URL builder.
        userSelectNear_S(userId, "", order, pageNumber, pageSize, lat, lng);
    }

    /**
     * Builds the same URL as userSelectNear_S, inline and without logging it.
     */
    public void userSelectNear(final String userId,
                               final String userSex,
                               final String order,
                               final int pageNumber,
                               final int pageSize,
                               final String lat,
                               final String lng) {

        new MyWorkRunnableGet(MyGetPostUtil.peopleNearBy_Query_Get(userId, userSex, order, pageNumber, pageSize, lat, lng)) {
            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }
        };
    }

    /**
     * Same no-filter default as the _S overload: an empty userSex.
     */
    public void userSelectNear(final String userId,
                               final String order,
                               final int pageNumber,
                               final int pageSize,
                               final String lat,
                               final String lng) {

        userSelectNear(userId, "", order, pageNumber, pageSize, lat, lng);
    }

    /**
     * 获取用户信息
     *
     * @param otherUserId ： 选定的用户Id;
     */
    public void getUserInfo(final String otherUserId) {

        new MyWorkRunnablePost(MyGetPostUtil.userAdd_Post()) {
            @Override
            public Part[] putParts() {
                Part[] parts = null;
                try {
                    parts = new Part[]{
                            MyStringParts.stringPart("user.userId", otherUserId),
                            MyStringParts.stringPart("opType", "query")
                    };
                } catch (Exception e) {
                    // 出错时返回null
                }

                return parts;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }
        };

    }

    //发布活动
    //新建活动：
    public void addActivity(final String userid, final String title, final String begintime, final String endtime, final String paytype, final String max, final String obj, final String place) {
        // New activities post to the active endpoint with every value as a plain string, including
        // times, capacity and payment type; 'active.userId.userId' nests the owner's id inside the
        // activity.
        new MyWorkRunnablePost(MyGetPostUtil.userActive_Post()) {


            @Override
            public Part[] putParts() {
                // The trailing comma after the last element is allowed in Java array initialisers
                // and adds no extra slot, so the array has nine parts.
                Part part[] = new Part[]{
                        MyStringParts.stringPart("active.userId.userId", userid),//用户ID
                        MyStringParts.stringPart("active.activeTitle", title),//主题
                        MyStringParts.stringPart("active.activeTime", begintime),//活动开始时间
                        MyStringParts.stringPart("active.activeDeadTime", endtime),//活动结束时间
                        MyStringParts.stringPart("active.activeType", paytype),//支付方式
                        MyStringParts.stringPart("active.activePeople", max),//活动人数
                        MyStringParts.stringPart("active.activeObj", obj),//活动要求
                        MyStringParts.stringPart("active.activePlace", place),//活动地点
                        MyStringParts.stringPart("opType", "add"),//操作类型：add 添加
                };

                return part;
            }

            @Override
            public void onLoginSuccess(String msg) {

                // The server's reply text is dropped and a fixed success string is passed on
                // instead, so the subclass never sees the server's message for this call.
                onRunLoginSuccess("发布成功");
            }

            @Override
            public void onLoginFail(String msg) {
                // Failures also replace the server text with a fixed failure string, while
                // connection errors below still pass on the original message.
                onRunLoginFail("发布失败");
            }

            @Override
            public void onConnectError(String msg) {

                onRunConnectError(msg);
            }


        };
    }

    /**
     * Builds the same nine-part form and uses the same fixed messages as addActivity, sent through
     * MyWorkPost.
     */
    public void addActivity_S(final String userid, final String title, final String begintime, final String endtime, final String paytype, final String max, final String obj, final String place) {
        new MyWorkPost(MyGetPostUtil.userActive_Post()) {


            @Override
            public Part[] putParts() {
                Part part[] = new Part[]{
                        MyStringParts.stringPart("active.userId.userId", userid),//用户ID
                        MyStringParts.stringPart("active.activeTitle", title),//主题
                        MyStringParts.stringPart("active.activeTime", begintime),//活动开始时间
                        MyStringParts.stringPart("active.activeDeadTime", endtime),//活动结束时间
                        MyStringParts.stringPart("active.activeType", paytype),//支付方式
                        MyStringParts.stringPart("active.activePeople", max),//活动人数
                        MyStringParts.stringPart("active.activeObj", obj),//活动要求
                        MyStringParts.stringPart("active.activePlace", place),//活动地点
                        MyStringParts.stringPart("opType", "add"),//操作类型：add 添加
                };

                return part;
            }

            @Override
            public void onLoginSuccess(String msg) {

                // As in addActivity, the server message is replaced by fixed text.
                onRunLoginSuccess("发布成功");
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail("发布失败");
            }

            @Override
            public void onConnectError(String msg) {

                onRunConnectError(msg);
            }


        };
    }

    /**
     * 获取排行榜;
     *
     * @param rankType ：类型;
     * @param startTime ：开始时间;
     * @param endTime ：结束时间;
     * @param pageNumber : 页码;
     * @param pageSize :每页多少条数据;
     * @param userId :用户Id;
     */
    public void userRanking(final String rankType,
                            final String startTime,
                            final String endTime,
                            final String pageNumber,
                            final String pageSize,
                            final String userId) {

        // The ranking type, time window, paging given as strings, and user id are all encoded into
        // the GET URL.
        new MyWorkRunnableGet(MyGetPostUtil.userRanking_Get(rankType, startTime, endTime, pageNumber, pageSize, userId)) {
            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }
        };
    }

    public void userRanking(final String rankType,
                            final String pageNumber,
                            final String pageSize,
                            final String userId) {

        // Without a time window, startTime and endTime are passed to the URL builder as empty
        // strings.
        userRanking(rankType, "", "", pageNumber, pageSize, userId);
    }

    /**
     * 获取排行榜;
     *
     * @param rankType ：类型;
     * @param startTime ：开始时间;
     * @param endTime ：结束时间;
     * @param pageNumber : 页码;
     * @param pageSize :每页多少条数据;
     * @param userId :用户Id;
     */
    public void userRanking_S(final String rankType,
                              final String startTime,
                              final String endTime,
                              final String pageNumber,
                              final String pageSize,
                              final String userId) {

        // Same URL as userRanking, sent through MyWorkGet.
        new MyWorkGet(MyGetPostUtil.userRanking_Get(rankType, startTime, endTime, pageNumber, pageSize, userId)) {
            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }
        };
    }

    public void userRanking_S(final String rankType,
                              final String pageNumber,
                              final String pageSize,
                              final String userId) {

        // Same empty time-window default as userRanking.
        userRanking_S(rankType, "", "", pageNumber, pageSize, userId);
    }


    /**
     * 查询所有的活动；
     *
     * @param page : 页码
     */
    public void searchAllActivity_S(String page) {
        // Activity listing posts opType 'query' plus the page number to the active endpoint, the
        // same URL that creates activities.
        new MyWorkPost(MyGetPostUtil.userActive_Post()) {

            @Override
            public Part[] putParts() {
                // page is captured by the anonymous class without being declared final, which Java
                // 8 allows because the method never reassigns it.
                Part part[] = new Part[]{
                        MyStringParts.stringPart("opType", "query"),
                        MyStringParts.stringPart("pageNumber", page)
                };
                return part;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }


        };
    }

    /**
     * Unpaged listing: only opType 'query' is sent, with no page number or user id.
     */
    public void searchAllActivity(boolean isRun) {
        new MyWorkRunnablePost(MyGetPostUtil.userActive_Post()) {

            @Override
            public Part[] putParts() {
                Part part[] = new Part[]{
                        MyStringParts.stringPart("opType", "query")
                };


                return part;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }


        };
    }

    /**
     * 查询我的活动
     *
     * @param page   页码
     * @param userId 登录用户id
     * @param opType 查询场景
     */
    public void searchMyActivity_S(String page, String userId, final String opType) {
        // Here opType comes from the caller, so one method covers several listing scenarios; the
        // user id is nested as 'active.userId.userId' as in addActivity.
        new MyWorkPost(MyGetPostUtil.userActive_Post()) {

            @Override
            public Part[] putParts() {
                // page and userId are not declared final but are never reassigned, so they can be
                // captured like opType.
                Part part[] = new Part[]{
                        MyStringParts.stringPart("opType", opType),
                        MyStringParts.stringPart("pageNumber", page),
                        MyStringParts.stringPart("active.userId.userId", userId),
                };


                return part;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }


        };
    }

    //   查看活动详情，
    public void activityDtail(final String actId, final String userId) {
        // Activity detail is a GET whose URL carries the activity id, the user id and a fixed
        // 'query' operation.
        new MyWorkRunnableGet(MyGetPostUtil.activePeople_Get(actId, userId, "query")) {
            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }
        };
    }

    /**
     * 参加取消参与活动
     *
     * @param actId
     * @param userId
     */
    public void actManager(String actId, String userId, String opType) {
        // Join and cancel share one URL builder with activityDtail; which action the server
        // performs depends only on the opType passed in.
        new MyWorkRunnableGet(MyGetPostUtil.activePeople_Get(actId, userId, opType)) {
            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }
        };
    }

    /**
     * "friend":{
     * "focusId":{"userId" : 当前用户id}
     * "focusedId":{"userId" : 目标用户id}
     * "remark":"备注名"
     * }
     *
     * @param userId
     * @param focus_userId
     * @param remark
     */

    public void getFriend(@Nullable final String userId, @Nullable final String focus_userId, final String remark, final String opType, final String pageNumber) {
        // Posts to the friends endpoint with a fixed page size of '10'; userId and focus_userId
        // are marked @Nullable and are passed to MyStringParts unchanged.
        new MyWorkRunnablePost(MyGetPostUtil.userFriends_Post()) {
            @Override
            public Part[] putParts() {
                Part part[] = new Part[]{
                        MyStringParts.stringPart("friend.focusId.userId", userId),
                        MyStringParts.stringPart("friend.focusedId.userId", focus_userId),
                        MyStringParts.stringPart("friend.remark", remark),
                        MyStringParts.stringPart("opType", opType),
                        MyStringParts.stringPart("pageNumber", pageNumber),
                        MyStringParts.stringPart("pageSize", "10")
                };
                return part;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }


        };
    }

    /**
     * Unlike getFriend, null ids and a null remark are replaced by empty strings before sending;
     * opType and pageNumber get no such guard.
     */
    public void getFriend_S(@Nullable final String userId, @Nullable final String focus_userId, final String remark, final String opType, final String pageNumber) {
        // Prints the target id to standard output rather than through MyLogManager.
        System.out.println("userid = [" + focus_userId + "]");
        new MyWorkPost(MyGetPostUtil.userFriends_Post()) {
            @Override
            public Part[] putParts() {
                Part part[] = new Part[]{
                        MyStringParts.stringPart("friend.focusId.userId", userId == null ? "" : userId),
                        MyStringParts.stringPart("friend.focusedId.userId", focus_userId == null ? "" : focus_userId),
                        MyStringParts.stringPart("friend.remark", remark == null ? "" : remark),
                        MyStringParts.stringPart("opType", opType),
                        MyStringParts.stringPart("pageNumber", pageNumber),
                        MyStringParts.stringPart("pageSize", "10")
                };
                return part;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }


        };
    }

    /**
     * 获取动态
     * userid :服务器上的数据id
     * movementid :点击动态的id
     * pageNumber :第几页
     *
     * @param userId
     * @param movementid
     */
    public void getMoving_S(final String userId, @Nullable final String movementid, final String opType, @Nullable final String pageNumber) {
        // A null movement id or page number becomes an empty string, and the page size is fixed at
        // '10'.
        new MyWorkPost(MyGetPostUtil.userMovement_Post()) {
            @Override
            public Part[] putParts() {
                Part part[] = new Part[]{
                        MyStringParts.stringPart("movement.userId.userId", userId),
                        MyStringParts.stringPart("opType", opType),
                        MyStringParts.stringPart("movement.id", movementid == null ? "" : movementid),
                        MyStringParts.stringPart("pageNumber", pageNumber == null ? "" : pageNumber),
                        MyStringParts.stringPart("pageSize", "10")
                };
                return part;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }


        };
    }

    /**
     * Defaults the page size to 10 and otherwise forwards the arguments unchanged.
     */
    public void getMoving(final String userId, @Nullable final String movingId, final String opType, @Nullable final String pageNumber) {
        getMoving(userId, movingId, opType, pageNumber, 10);
    }

    /**
     * Fetches a single item with opType 'query1'. movingId and pageNumber are null, so the parts
     * carry an empty id, page '1' and size '1'.
     */
    public void getFirstMovingByMine(final String userId) {
        getMoving(userId, null, "query1", null, 1);
    }

    /**
     * @param userId     用户id
     * @param movingId   动态id
     * @param opType     操作码
     * @param pageNumber 页号
     * @param pageSize   页大小
     */
    public void getMoving(final String userId, @Nullable final String movingId, final String opType, @Nullable final String pageNumber, final int pageSize) {
        // Unlike getMoving_S, a null page number becomes '1' here rather than an empty string, and
        // the page size comes from the caller.
        new MyWorkRunnablePost(MyGetPostUtil.userMovement_Post()) {
            @Override
            public Part[] putParts() {
                // pageSize is an int converted to text by concatenation, so 10 becomes '10'.
                Part part[] = new Part[]{
                        MyStringParts.stringPart("movement.userId.userId", userId),
                        MyStringParts.stringPart("opType", opType),
                        MyStringParts.stringPart("movement.id", movingId == null ? "" : movingId),
                        MyStringParts.stringPart("pageNumber", pageNumber == null ? "1" : pageNumber),
                        MyStringParts.stringPart("pageSize", pageSize + ""),
                };
                return part;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }


        };
    }

    /**
     * 点赞
     * 取消点赞
     */
    public void praise_S(final String movementId, final String userId, final String opType) {
        // Like and unlike share one form; opType decides which, and the movement id and user id
        // are sent with it.
        new MyWorkPost(MyGetPostUtil.userMovementAgree_Post()) {
            @Override
            public Part[] putParts() {
                Part part[] = new Part[]{
                        MyStringParts.stringPart("movement.id", movementId),
                        MyStringParts.stringPart("opType", opType),
                        MyStringParts.stringPart("movement.userId.userId", userId)
                };
                return part;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }


        };
    }

    /**
     * Sends the same three fields as praise_S through MyWorkRunnablePost.
     */
    public void praise(final String movementId, final String userId, final String opType) {
        new MyWorkRunnablePost(MyGetPostUtil.userMovementAgree_Post()) {
            @Override
            public Part[] putParts() {
                Part part[] = new Part[]{
                        MyStringParts.stringPart("movement.id", movementId),
                        MyStringParts.stringPart("opType", opType),
                        MyStringParts.stringPart("movement.userId.userId", userId)
                };
                return part;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }


        };
    }

    /**
     * 发表一条动态
     * content:更新的内容
     * userid操作的userid
     */
    public void addMoving(final String content, final ArrayList<File> imgSrc, final String userid, final String opType) {
        // imgSrc must not be null, because its size is read to size the array outside any try
        // block; an empty list gives exactly three parts.
        new MyWorkRunnablePost(MyGetPostUtil.userMovement_Post()) {
            @Override
            public Part[] putParts() {
                // Three fixed parts plus one per image: with two images the array has 5 slots, and
                // the images go to indices 3 and 4.
                Part part[] = new Part[imgSrc.size() + 3];
                part[0] = MyStringParts.stringPart("movement.userId.userId", userid);
                part[1] = MyStringParts.stringPart("movement.content", content);
                part[2] = MyStringParts.stringPart("opType", opType);

                if (!imgSrc.isEmpty()) {
                    try {
                        for (int i = 0; i < imgSrc.size(); i++) {
                            // Images are sent under 'userPhoto', the same field name that profile
                            // photos use.
                            part[i + 3] = new FilePart("userPhoto", imgSrc.get(i));
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        // As elsewhere in this file, a file that cannot be opened sends no partial upload.
                        part = null;
                    }
                }
                return part;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }


        };
    }

    /**
     * Unlike addMoving, a null image list is accepted here and treated like an empty one, and any
     * exception, not only a missing file, returns null.
     */
    public void addMoving_S(final String content, final ArrayList<File> imgSrc, final String userid, final String opType) {
        new MyWorkPost(MyGetPostUtil.userMovement_Post()) {
            @Override
            public Part[] putParts() {
                Part[] parts = null;

                try {

                    // With three images the size is 6, and lastIndex advances from 2 through 5 as
                    // they are written.
                    int size = 3;

                    if (imgSrc != null && !imgSrc.isEmpty()) {
                        size += imgSrc.size();
                    }

                    parts = new Part[size];

                    parts[0] = MyStringParts.stringPart("movement.userId.userId", userid);
                    parts[1] = MyStringParts.stringPart("movement.content", content);
                    parts[2] = MyStringParts.stringPart("opType", opType);

                    int lastIndex = 2;

                    if (imgSrc != null && !imgSrc.isEmpty()) {
                        int size_mine = imgSrc.size();
                        for (int i = 0; i < size_mine; i++) {
                            lastIndex++;
                            parts[lastIndex] = new FilePart("userPhoto", imgSrc.get(i));
                        }
                    }

                } catch (Exception e) {
                    parts = null;
                }

                return parts;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }


        };
    }

    /**
     * 删除某条动态
     * mid ：id
     * opType：操作
     */
    public void deleteMoving(final String mid, final String opType) {
        // Deletion sends only the movement id and opType; no user id is included in the form.
        new MyWorkRunnablePost(MyGetPostUtil.userMovement_Post()) {
            @Override
            public Part[] putParts() {
                Part part[] = new Part[]{
                        MyStringParts.stringPart("movement.id", mid),
                        MyStringParts.stringPart("opType", opType)
                };
                return part;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }


        };
    }

    /**
     * 获取评论信息
     * id :动态的id
     * opType:操作类型
     */
    public void getMovingDetail(final String mid, final String opType) {
        // Comments are read from the comment endpoint rather than the movement endpoint, keyed by
        // movement id.
        new MyWorkRunnablePost(MyGetPostUtil.userMovementComment_Post()) {
            @Override
            public Part[] putParts() {
                Part part[] = new Part[]{
                        MyStringParts.stringPart("movement.id", mid),
                        MyStringParts.stringPart("opType", opType)
                };
                return part;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }


        };
    }

    /**
     * Sends the same two fields to the comment endpoint through MyWorkPost.
     */
    public void getMovingDetail_S(final String mid, final String opType) {
        new MyWorkPost(MyGetPostUtil.userMovementComment_Post()) {
            @Override
            public Part[] putParts() {
                Part part[] = new Part[]{
                        MyStringParts.stringPart("movement.id", mid),
                        MyStringParts.stringPart("opType", opType)
                };
                return part;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }


        };
    }

    /**
     * @param momentId 动态Id
     * @param content  回复内容
     * @param userid   用户id
     * @param opType   添加type
     */
    public void releaseComment(final String momentId, final String content, final String userid, final String opType) {
        // A reply reuses the 'movement.' keys: the target movement id, the text as
        // 'movement.content' and the author as 'movement.userId.userId', the same keys addMoving
        // uses for a new post.
        new MyWorkRunnablePost(MyGetPostUtil.userMovementComment_Post()) {
            @Override
            public Part[] putParts() {
                Part part[] = new Part[]{
                        MyStringParts.stringPart("movement.id", momentId),
                        MyStringParts.stringPart("movement.content", content),
                        MyStringParts.stringPart("movement.userId.userId", userid),
                        MyStringParts.stringPart("opType", opType)
                };
                return part;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }


        };
    }

    /**
     * 修改好友备注
     *
     * @param userid 当前用户id
     * @param yourid 目标用户id
     * @param name   备注名
     * @param opType 操作类型
     */
    public void remark(final String userid, final String yourid, final String name, final String opType) {
        // Renaming a friend sends both ids and the new remark; unlike getFriend, no paging fields
        // are sent.
        new MyWorkRunnablePost(MyGetPostUtil.userFriends_Post()) {
            @Override
            public Part[] putParts() {
                Part part[] = new Part[]{
                        MyStringParts.stringPart("friend.focusId.userId", userid),
                        MyStringParts.stringPart("friend.focusedId.userId", yourid),
                        MyStringParts.stringPart("friend.remark", name),
                        MyStringParts.stringPart("opType", opType),
                };
                return part;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }


        };
    }

    /**
     * Removes the relation between the two ids with the caller's opType; focus_add with isFocus
     * false sends the same shape with opType 'del'.
     */
    public void deleteFriend(final String userid, final String yourid, final String opType) {
        new MyWorkRunnablePost(MyGetPostUtil.userFriends_Post()) {
            @Override
            public Part[] putParts() {
                Part part[] = new Part[]{
                        MyStringParts.stringPart("friend.focusId.userId", userid),
                        MyStringParts.stringPart("friend.focusedId.userId", yourid),
                        MyStringParts.stringPart("opType", opType),
                };
                return part;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }


        };
    }


    //获取支付宝订单信息
    public void getAliOrder(final String userid, final String money) {
        // Requests payment order data; the payment type is fixed at '1' and sent as the top-level
        // field 'payType'.
        new MyWorkRunnablePost(MyGetPostUtil.pay_Post()) {
            @Override
            public Part[] putParts() {
                // The key here is 'payType', while the _S payment variants send the caller's value
                // as 'pay.payType'.
                Part part[] = new Part[]{
                        MyStringParts.stringPart("pay.userId.userId", userid),
                        MyStringParts.stringPart("pay.payTotal", money),
                        MyStringParts.stringPart("payType", "1"),
                };
                return part;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }


        };
    }

    /**
     * The payment type comes from the caller and is nested as 'pay.payType'.
     */
    public void getAliOrder_S(final String userid, final String money, final String type) {
        new MyWorkPost(MyGetPostUtil.pay_Post()) {
            @Override
            public Part[] putParts() {
                Part part[] = new Part[]{
                        MyStringParts.stringPart("pay.userId.userId", userid),
                        MyStringParts.stringPart("pay.payTotal", money),
                        MyStringParts.stringPart("pay.payType", type),
                };
                return part;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }


        };
    }

    /**
     * Builds exactly the same form as getAliOrder_S; only the type value the caller passes
     * distinguishes the two.
     */
    public void getWxOrder_S(final String userid, final String money, final String type) {
        new MyWorkPost(MyGetPostUtil.pay_Post()) {
            @Override
            public Part[] putParts() {
                Part part[] = new Part[]{
                        MyStringParts.stringPart("pay.userId.userId", userid),
                        MyStringParts.stringPart("pay.payTotal", money),
                        MyStringParts.stringPart("pay.payType", type),
                };
                return part;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }


        };
    }


    /**
     * 提现
     *
     * @param userid
     * @param money      提现金额
     * @param opType     提现场景
     * @param alipayId   提现账号
     * @param alipayName 账户名
     * @param type       提现类型
     */
    public void withDraw(final String userid, final String money, final String opType, final String alipayId, final String alipayName, final String type) {
        // Withdrawal posts to the account endpoint: the amount goes as 'changeValue', the
        // destination account and holder name as 'alipayId' and 'alipayName', and the kind as
        // 'cashType'.
        new MyWorkRunnablePost(MyGetPostUtil.account_Post()) {
            @Override
            public Part[] putParts() {
                Part part[] = new Part[]{
                        MyStringParts.stringPart("user.userId", userid),
                        MyStringParts.stringPart("changeValue", money),
                        MyStringParts.stringPart("opType", opType),
                        MyStringParts.stringPart("alipayId", alipayId),
                        MyStringParts.stringPart("alipayName", alipayName),
                        MyStringParts.stringPart("cashType", type)
                };
                return part;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }


        };
    }


    /**
     * 钱包查询
     *
     * @param userid
     * @param opType
     */
    public void getWallet(final String userid, final String opType) {
        // Wallet lookups send only the user id and opType; userMine_query calls this with 'query'.
        new MyWorkRunnablePost(MyGetPostUtil.account_Post()) {
            @Override
            public Part[] putParts() {
                Part part[] = new Part[]{
                        MyStringParts.stringPart("user.userId", userid),
                        MyStringParts.stringPart("opType", opType)
                };
                return part;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }


        };
    }

    /**
     * Sends the same two fields as getWallet through MyWorkPost.
     */
    public void getWallet_S(final String userid, final String opType) {
        new MyWorkPost(MyGetPostUtil.account_Post()) {
            @Override
            public Part[] putParts() {
                Part part[] = new Part[]{
                        MyStringParts.stringPart("user.userId", userid),
                        MyStringParts.stringPart("opType", opType)
                };
                return part;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }


        };
    }

    /**
     * 鲜花兑换金币
     *
     * @param userid
     * @param opType
     * @param changeValue 兑换数量
     */
    public void flowerToCoin(final String userid, final String opType, final String changeValue) {
        // The amount to convert is sent as 'changeValue', the same key withDraw uses for money.
        new MyWorkRunnablePost(MyGetPostUtil.account_Post()) {
            @Override
            public Part[] putParts() {
                Part part[] = new Part[]{
                        MyStringParts.stringPart("user.userId", userid),
                        MyStringParts.stringPart("opType", opType),
                        MyStringParts.stringPart("changeValue", changeValue)
                };
                return part;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }


        };
    }


    //预约
    public void userOrder_add(final String sendUserId, final String receiveUserId, final String orderTitle, final String orderType, final String spendType, final String beginTime, final String endTime, final String orderPlace) {


        // A booking names the inviter and invitee by id under the 'order.' prefix and always sends
        // opType 'add'.
        new MyWorkRunnablePost(MyGetPostUtil.userOrder_Post()) {

            @Override
            public Part[] putParts() {
                // Each field is logged with the key it is about to be sent under, before the parts
                // are built.
                MyLogManager.logD("order.inviter.userId[" + sendUserId + "]");
                MyLogManager.logD("order.invitee.userId[" + receiveUserId + "]");
                MyLogManager.logD("order.orderTitle[" + orderTitle + "]");
                MyLogManager.logD("order.orderType[" + orderType + "]");
                MyLogManager.logD("order.spendType[" + spendType + "]");
                MyLogManager.logD("order.beginTime[" + beginTime + "]");
                MyLogManager.logD("order.endTime[" + endTime + "]");
                MyLogManager.logD("order.orderPlace[" + orderPlace + "]");
                MyLogManager.logD("opType[add]");
                Part[] parts =
                        new Part[]{
                                MyStringParts.stringPart("order.inviter.userId", sendUserId),
                                MyStringParts.stringPart("order.invitee.userId", receiveUserId),
                                MyStringParts.stringPart("order.orderTitle", orderTitle),
                                MyStringParts.stringPart("order.orderType", orderType),
                                MyStringParts.stringPart("order.spendType", spendType),
                                MyStringParts.stringPart("order.beginTime", beginTime),
                                MyStringParts.stringPart("order.endTime", endTime),
                                MyStringParts.stringPart("order.orderPlace", orderPlace),
                                MyStringParts.stringPart("opType", "add")
                        };
                return parts;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }


        };
    }


    /**
     * Builds the same nine parts as userOrder_add, without the debug logging.
     */
    public void userOrder_add_S(final String sendUserId, final String receiveUserId, final String orderTitle, final String orderType, final String spendType, final String beginTime, final String endTime, final String orderPlace) {


        new MyWorkPost(MyGetPostUtil.userOrder_Post()) {

            @Override
            public Part[] putParts() {
                Part[] parts =
                        new Part[]{
                                MyStringParts.stringPart("order.inviter.userId", sendUserId),
                                MyStringParts.stringPart("order.invitee.userId", receiveUserId),
                                MyStringParts.stringPart("order.orderTitle", orderTitle),
                                MyStringParts.stringPart("order.orderType", orderType),
                                MyStringParts.stringPart("order.spendType", spendType),
                                MyStringParts.stringPart("order.beginTime", beginTime),
                                MyStringParts.stringPart("order.endTime", endTime),
                                MyStringParts.stringPart("order.orderPlace", orderPlace),
                                MyStringParts.stringPart("opType", "add")
                        };


                return parts;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }


        };
    }

    /**
     * 修改订单状态
     */

    public void userOrder_edit(final String orderId, final String orderState) {
        // Changes only the state of one order, addressed by 'order.id', with opType 'update'.
        new MyWorkRunnablePost(MyGetPostUtil.userOrder_Post()) {
            @Override
            public Part[] putParts() {
                Part part[] = new Part[]{
                        MyStringParts.stringPart("order.id", orderId),
                        MyStringParts.stringPart("order.orderState", orderState),
                        MyStringParts.stringPart("opType", "update")
                };
                return part;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }
        };
    }


    /**
     * Sends the same three fields as userOrder_edit through MyWorkPost.
     */
    public void userOrder_edit_S(final String orderId, final String orderState) {
        new MyWorkPost(MyGetPostUtil.userOrder_Post()) {
            @Override
            public Part[] putParts() {
                Part[] parts =
                        new Part[]{
                                MyStringParts.stringPart("order.id", orderId),
                                MyStringParts.stringPart("order.orderState", orderState),
                                MyStringParts.stringPart("opType", "update")
                        };
                return parts;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }
        };
    }

    /**
     * 订单删除
     */
    public void userOrder_delete(final String orderId) {


        // Deletes by order id alone with opType 'delete'.
        new MyWorkRunnablePost(MyGetPostUtil.userOrder_Post()) {
            @Override
            public Part[] putParts() {
                Part part[] = new Part[]{
                        MyStringParts.stringPart("order.id", orderId),
                        MyStringParts.stringPart("opType", "delete")
                };
                return part;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }


        };
    }

    /**
     * The user id is sent as the inviter; queryType, paging passed as strings, and opType 'query'
     * complete the form.
     */
    public void userOrder_query(final String userId, final String pageNumber, final String pageSize, final String queryType) {
        new MyWorkRunnablePost(MyGetPostUtil.userOrder_Post()) {
            @Override
            public Part[] putParts() {
                Part part[] = new Part[]{
                        MyStringParts.stringPart("order.inviter.userId", userId),
                        MyStringParts.stringPart("pageNumber", pageNumber),
                        MyStringParts.stringPart("pageSize", pageSize),
                        MyStringParts.stringPart("queryType", queryType),
                        MyStringParts.stringPart("opType", "query")
                };
                return part;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }


        };
    }

    /**
     * Sends the same five fields as userOrder_query through MyWorkPost.
     */
    public void userOrder_query_S(final String userId, final String pageNumber, final String pageSize, final String queryType) {
        new MyWorkPost(MyGetPostUtil.userOrder_Post()) {
            @Override
            public Part[] putParts() {
                Part part[] = new Part[]{
                        MyStringParts.stringPart("order.inviter.userId", userId),
                        MyStringParts.stringPart("pageNumber", pageNumber),
                        MyStringParts.stringPart("pageSize", pageSize),
                        MyStringParts.stringPart("queryType", queryType),
                        MyStringParts.stringPart("opType", "query")
                };
                return part;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }


        };
    }

    /**
     * Shortcut for getWallet with opType 'query', so the result arrives through the same callbacks
     * as any wallet lookup.
     */
    public void userMine_query(final String userId) {
        getWallet(userId, "query");
    }

    /**
     * Sends the same two fields as getWallet_S to the same endpoint; a record list differs only in
     * the opType the caller passes.
     */
    public void record_S(final String userId, final String opType) {
        new MyWorkPost(MyGetPostUtil.account_Post()) {
            @Override
            public Part[] putParts() {
                Part part[] = new Part[]{
                        MyStringParts.stringPart("user.userId", userId),
                        MyStringParts.stringPart("opType", opType)
                };
                return part;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }


        };
    }

    /**
     * Builds the same form as record_S, sent through MyWorkRunnablePost.
     */
    public void record(final String userId, final String opType) {
        new MyWorkRunnablePost(MyGetPostUtil.account_Post()) {
            @Override
            public Part[] putParts() {
                Part part[] = new Part[]{
                        MyStringParts.stringPart("user.userId", userId),
                        MyStringParts.stringPart("opType", opType)
                };
                return part;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }


        };
    }

    //消息开关
    public void msgChange(final String userId, final String opType, final String isPush) {
        // The push switch is a profile field, 'user.ifPush', posted to the userAdd endpoint with a
        // caller-chosen opType.
        new MyWorkRunnablePost(MyGetPostUtil.userAdd_Post()) {
            @Override
            public Part[] putParts() {
                Part part[] = new Part[]{
                        MyStringParts.stringPart("user.userId", userId),
                        MyStringParts.stringPart("opType", opType),
                        MyStringParts.stringPart("user.ifPush", isPush)
                };
                return part;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }
        };
    }

    /**
     * 加关注/取消关注
     *
     * @param focusId   关注ID（关注谁的人）
     * @param focusedId 被关注的Id
     * @param isFocus   true:加关注(add), false:取消关注(del)
     */
    public void focus_add(final String focusId, final String focusedId, final boolean isFocus) {
        // isFocus selects the opType: true sends 'add' and false sends 'del', with the same two
        // ids either way.
        new MyWorkRunnablePost(MyGetPostUtil.userFriends_Post()) {
            @Override
            public Part[] putParts() {
                Part part[] = new Part[]{
                        MyStringParts.stringPart("friend.focusId.userId", focusId),
                        MyStringParts.stringPart("friend.focusedId.userId", focusedId),
                        MyStringParts.stringPart("opType", isFocus ? "add" : "del")
                };
                return part;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }
        };
    }

    /**
     * 谁关注的我
     *
     * @param focusedId 被关注的Id
     */
    public void focus_aboutMine_S(final String focusedId) {
        // Queries by the followed user's id with opType 'query0'; focus_MineAbout_S is the mirror
        // case, using the follower's id and 'query1'.
        new MyWorkPost(MyGetPostUtil.userFriends_Post()) {
            @Override
            public Part[] putParts() {
                Part part[] = new Part[]{
                        MyStringParts.stringPart("friend.focusedId.userId", focusedId),
                        MyStringParts.stringPart("opType", "query0")
                };
                return part;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }
        };
    }

    /**
     * 我关注谁
     *
     * @param focusId the focus id
     */
    public void focus_MineAbout_S(final String focusId) {
        // Sends the follower's id under 'friend.focusId.userId' with opType 'query1', with no page
        // number.
        new MyWorkPost(MyGetPostUtil.userFriends_Post()) {
            @Override
            public Part[] putParts() {
                Part part[] = new Part[]{
                        MyStringParts.stringPart("friend.focusId.userId", focusId),
                        MyStringParts.stringPart("opType", "query1")
                };
                return part;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }
        };
    }


    /**
     * position chooses the direction. A value of 2 sends the id as 'friend.focusedId.userId' with
     * 'query0', the same pair focus_aboutMine_S uses; any other value sends
     * 'friend.focusId.userId' with 'query1'. Example: position 2 and page 3 give pageNumber '3'
     * and opType 'query0'.
     */
    public void focus_query_S(final String userId, final int position, final int pageNumber) {
        new MyWorkPost(MyGetPostUtil.userFriends_Post()) {
            @Override
            public Part[] putParts() {
                Part part[] = new Part[]{
                        MyStringParts.stringPart(position == 2 ? "friend.focusedId.userId" : "friend.focusId.userId", userId),
                        MyStringParts.stringPart("pageNumber", pageNumber + ""),
                        MyStringParts.stringPart("opType", (position == 2 ? "query0" : "query1"))
                };
                return part;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }
        };
    }

    /**
     * Posts to the account endpoint, not the friends endpoint; position 0 sends opType 'query2'
     * and any other value sends 'query1', with the page number converted to text.
     */
    public void follower_query_S(final String userId, final int position, final int pageNumber) {
        new MyWorkPost(MyGetPostUtil.account_Post()) {
            @Override
            public Part[] putParts() {
                Part part[] = new Part[]{
                        MyStringParts.stringPart("user.userId", userId),
                        MyStringParts.stringPart("pageNumber", pageNumber + ""),
                        MyStringParts.stringPart("opType", (position == 0 ? "query2" : "query1"))
                };
                return part;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }
        };
    }

    /**
     * 意见反馈
     */
    public void feedBack(final String userId, final String content) {
        // Feedback carries only the author id and the text; no opType is sent.
        new MyWorkRunnablePost(MyGetPostUtil.feedBack_Post()) {
            @Override
            public Part[] putParts() {
                Part part[] = new Part[]{
                        MyStringParts.stringPart("advice.userId.userId", userId),
                        MyStringParts.stringPart("advice.content", content)
                };
                return part;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }
        };
    }

    /**
     * Sends userId as 'user.userId', toUserId as 'user1.userId' and the followers value as
     * 'changeValue' to the account endpoint, with the fixed opType 'update3'.
     */
    public void follower_send(final String userId, final String toUserId, final String followers) {
        new MyWorkRunnablePost(MyGetPostUtil.account_Post()) {
            @Override
            public Part[] putParts() {
                Part part[] = new Part[]{
                        MyStringParts.stringPart("user.userId", userId),
                        MyStringParts.stringPart("user1.userId", toUserId),
                        MyStringParts.stringPart("changeValue", followers),
                        MyStringParts.stringPart("opType", "update3")
                };
                return part;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }
        };
    }

    //订单评价
    public void comment(final String scores1,
                        final String scores2,
                        final String scores3,
                        final String scores4,
                        final String orderId,
                        final String launchUserId,
                        final String acceptUserId,
                        final String content) {
        // Four scores plus a text rate one order. The order id is nested as 'score.orderId.id',
        // the rater as 'score.scorer.userId' and the rated user as 'score.scoree.userId'; no
        // opType is sent.
        new MyWorkRunnablePost(MyGetPostUtil.comment_Post()) {
            @Override
            public Part[] putParts() {
                Part part[] = new Part[]{
                        MyStringParts.stringPart("score.score1", scores1),
                        MyStringParts.stringPart("score.score2", scores2),
                        MyStringParts.stringPart("score.score3", scores3),
                        MyStringParts.stringPart("score.score4", scores4),
                        MyStringParts.stringPart("score.orderId.id", orderId),
                        MyStringParts.stringPart("score.scorer.userId", launchUserId),
                        MyStringParts.stringPart("score.scoree.userId", acceptUserId),
                        MyStringParts.stringPart("score.content", content),
                };
                return part;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }

        };
    }

    //修改当前订单状态
    public void orderState_edit(final String userId, final String orderState, final String orderType) {
        // The field name is built from orderState: with orderState '2' the key becomes
        // 'user.orderState2' and its value is orderType. orderState therefore selects which user
        // field changes, not the value written.
        new MyWorkRunnablePost(MyGetPostUtil.userAdd_Post()) {
            @Override
            public Part[] putParts() {
                Part part[] = new Part[]{
                        MyStringParts.stringPart("user.userId", userId),
                        MyStringParts.stringPart("user." + "orderState" + orderState, orderType),
                        MyStringParts.stringPart("opType", "update")
                };
                return part;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }
        };
    }

    //修改服务费
    public void userPrice_edit(final String userId, final String orderState, final String userPrice) {
        // Uses the same pattern: orderState picks the key, so '1' gives 'user.userPrice1', and
        // userPrice is the value sent.
        new MyWorkRunnablePost(MyGetPostUtil.userAdd_Post()) {
            @Override
            public Part[] putParts() {
                Part part[] = new Part[]{
                        MyStringParts.stringPart("user.userId", userId),
                        MyStringParts.stringPart("user." + "userPrice" + orderState, userPrice),
                        MyStringParts.stringPart("opType", "update")
                };
                return part;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }
        };
    }

    //评价显示
    public void score_query(final String userId, final String pageSize) {
        // Lists reviews about a user by 'score.scoree.userId'; this variant sends a page size,
        // while score_query_S sends a page number instead.
        new MyWorkRunnablePost(MyGetPostUtil.comment_Post()) {
            @Override
            public Part[] putParts() {
                Part part[] = new Part[]{
                        MyStringParts.stringPart("score.scoree.userId", userId),
                        MyStringParts.stringPart("pageSize", pageSize),
                        MyStringParts.stringPart("opType", "query")
                };
                return part;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }
        };
    }

    /**
     * Sends the page number rather than the page size, with the same rated-user key and opType
     * 'query'.
     */
    public void score_query_S(final String userId, final String pageNumber) {
        new MyWorkPost(MyGetPostUtil.comment_Post()) {
            @Override
            public Part[] putParts() {
                Part part[] = new Part[]{
                        MyStringParts.stringPart("score.scoree.userId", userId),
                        MyStringParts.stringPart("pageNumber", pageNumber),
                        MyStringParts.stringPart("opType", "query")
                };
                return part;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }
        };
    }

    //检查更新
    public void update() {
        // The update check is a GET with no arguments; its URL comes entirely from MyGetPostUtil.
        new MyWorkRunnableGet(MyGetPostUtil.update_Get()) {
            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }
        };
    }


    /**
     * 关注用户;
     *
     * @param userId
     * @param focusedUserId 被关注的用户Id
     */
    public void focus_userId(final String userId, final String focusedUserId) {
        // Uses a separate focus endpoint and sends no opType, unlike focus_add, which posts to the
        // friends endpoint.
        new MyWorkRunnablePost(MyGetPostUtil.userFocus_Post()) {
            @Override
            public Part[] putParts() {
                Part[] parts = new Part[]{
                        MyStringParts.stringPart("friend.focusId.userId", userId),
                        MyStringParts.stringPart("friend.focusedId.userId", focusedUserId)
                };
                return parts;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }
        };
    }


    /**
     * Reads the current user id from the context through MyPublicInfos and follows focusedUserId
     * as that user.
     */
    public void focus_userId(Context context, final String focusedUserId) {
        focus_userId(MyPublicInfos.getUserId(context), focusedUserId);
    }

    /**
     * A refund request nests the order id as 'refunds.orderId.id' and sends the reason and remark
     * as plain strings.
     */
    public void orderRefunds(final String orderId,
                             final String refundsReason,
                             final String refundsRemark) {
        new MyWorkRunnablePost(MyGetPostUtil.orderRefunds_Post()) {

            @Override
            public Part[] putParts() {
                Part[] parts = new Part[]{
                        MyStringParts.stringPart("refunds.orderId.id", orderId),
                        MyStringParts.stringPart("refunds.refundsReason", refundsReason),
                        MyStringParts.stringPart("refunds.refundsRemark", refundsRemark)
                };
                return parts;
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }

        };
    }


    public void carManager_add(final String userId,
                               final List<File> userPhotos,
                               final File userHead,
                               final String carGear,
                               final String outValue,
                               final String carColor,
                               final String carLevel,
                               final String brandName) {

        // Car entries use their own endpoint; the owner id is nested as 'car.userId.userId' and
        // opType is 'add'.
        new MyWorkRunnablePost(MyGetPostUtil.carManager_Post()) {

            @Override
            public Part[] putParts() {

                Part[] parts = null;

                try {

                    // Seven fixed parts, plus one for a head file and one for each photo. A head
                    // and two photos give 7 + 1 + 2 = 10 slots, with the files at indices 7, 8 and
                    // 9.
                    int size = 7;

                    if (userHead != null) {
                        size++;
                    }

                    if (userPhotos != null && !userPhotos.isEmpty()) {
                        size += userPhotos.size();
                    }

                    parts = new Part[size];

                    parts[0] = MyStringParts.stringPart("car.brandName", brandName);
                    parts[1] = MyStringParts.stringPart("car.carLevel", carLevel);
                    parts[2] = MyStringParts.stringPart("car.carColor", carColor);
                    parts[3] = MyStringParts.stringPart("car.outValue", outValue);
                    parts[4] = MyStringParts.stringPart("car.carGear", carGear);
                    parts[5] = MyStringParts.stringPart("car.userId.userId", userId);
                    parts[6] = MyStringParts.stringPart("opType", "add");


                    int lastIndex = 6;

                    if (userHead != null) {
                        lastIndex++;
                        parts[lastIndex] = new FilePart("userHead", userHead);
                        // The path is logged only after the FilePart has been created, so a file
                        // that could not be opened never reaches this log line.
                        MyLogManager.logD("add userHead[" + userHead.getAbsolutePath() + "]");
                    }
                    if (userPhotos != null && !userPhotos.isEmpty()) {
                        int size_mine = userPhotos.size();
                        for (int i = 0; i < size_mine; i++) {
                            lastIndex++;
                            parts[lastIndex] = new FilePart("userPhoto", userPhotos.get(i));
                            // Each photo is logged with its position in the list, not its array
                            // index, which is 7 or 8 higher.
                            MyLogManager.logD("add photos[" + i + "][" + userPhotos.get(i).getAbsolutePath() + "]");
                        }
                    }

                } catch (Exception e) {
                    // Any failure while building the parts, such as an unreadable photo, discards
                    // the whole car form.
                    parts = null;
                }

                return parts;

            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }
        };
    }


    public void carManager_add_S(final String userId,
                                 final List<File> userPhotos,
                                 final File userHead,
                                 final String carGear,
                                 final String outValue,
                                 final String carColor,
                                 final String carLevel,
                                 final String brandName) {

        // Builds the same car form as carManager_add through MyWorkPost, with '_S' log prefixes.
        new MyWorkPost(MyGetPostUtil.carManager_Post()) {

            @Override
            public Part[] putParts() {

                Part[] parts = null;

                try {

                    int size = 7;

                    if (userHead != null) {
                        size++;
                    }

                    if (userPhotos != null && !userPhotos.isEmpty()) {
                        size += userPhotos.size();
                    }

                    parts = new Part[size];

                    parts[0] = MyStringParts.stringPart("car.brandName", brandName);
                    parts[1] = MyStringParts.stringPart("car.carLevel", carLevel);
                    parts[2] = MyStringParts.stringPart("car.carColor", carColor);
                    parts[3] = MyStringParts.stringPart("car.outValue", outValue);
                    parts[4] = MyStringParts.stringPart("car.carGear", carGear);
                    parts[5] = MyStringParts.stringPart("car.userId.userId", userId);
                    parts[6] = MyStringParts.stringPart("opType", "add");


                    int lastIndex = 6;

                    if (userHead != null) {
                        lastIndex++;
                        parts[lastIndex] = new FilePart("userHead", userHead);
                        MyLogManager.logD("add_S userHead[" + userHead.getAbsolutePath() + "]");
                    }
                    if (userPhotos != null && !userPhotos.isEmpty()) {
                        int size_mine = userPhotos.size();
                        for (int i = 0; i < size_mine; i++) {
                            lastIndex++;
                            parts[lastIndex] = new FilePart("userPhoto", userPhotos.get(i));
                            MyLogManager.logD("add_S userPhotos[" + userPhotos.get(i).getAbsolutePath() + "]");
                        }
                    }

                } catch (Exception e) {
                    parts = null;
                }

                return parts;

            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }
        };
    }


    public void carManager_update(final String carId,
                                  final List<File> userPhotos,
                                  final File userHead,
                                  final String oldUserPhoto,
                                  final String carGear,
                                  final String outValue,
                                  final String carColor,
                                  final String carLevel,
                                  final String brandName) {

        // An update addresses the car by 'car.carId' instead of the owner id and adds
        // 'oldUserPhoto', so the base count rises to eight.
        new MyWorkRunnablePost(MyGetPostUtil.carManager_Post()) {

            @Override
            public Part[] putParts() {

                Part[] parts = null;

                try {

                    // Eight fixed parts; a head plus three photos gives 12 slots, filled at
                    // indices 8 through 11 because lastIndex starts at 7.
                    int size = 8;

                    if (userHead != null) {
                        size++;
                    }

                    if (userPhotos != null && !userPhotos.isEmpty()) {
                        size += userPhotos.size();
                    }

                    parts = new Part[size];

                    parts[0] = MyStringParts.stringPart("car.brandName", brandName);
                    parts[1] = MyStringParts.stringPart("car.carLevel", carLevel);
                    parts[2] = MyStringParts.stringPart("car.carColor", carColor);
                    parts[3] = MyStringParts.stringPart("car.outValue", outValue);
                    parts[4] = MyStringParts.stringPart("car.carGear", carGear);
                    parts[5] = MyStringParts.stringPart("opType", "update");
                    parts[6] = MyStringParts.stringPart("oldUserPhoto", oldUserPhoto);
                    parts[7] = MyStringParts.stringPart("car.carId", carId);

                    // The old-photo value is logged before any file parts are added.
                    MyLogManager.logD("oldUserPhoto[" + oldUserPhoto + "]");

                    int lastIndex = 7;

                    if (userHead != null) {
                        lastIndex++;
                        parts[lastIndex] = new FilePart("userHead", userHead);
                        MyLogManager.logD("update userHead[" + userHead.getAbsolutePath() + "]");
                    }
                    if (userPhotos != null && !userPhotos.isEmpty()) {
                        int size_mine = userPhotos.size();
                        for (int i = 0; i < size_mine; i++) {
                            lastIndex++;
                            parts[lastIndex] = new FilePart("userPhoto", userPhotos.get(i));
                            MyLogManager.logD("update userPhotos[" + userPhotos.get(i).getAbsolutePath() + "]");
                        }
                    }

                } catch (Exception e) {
                    parts = null;
                }

                return parts;

            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }
        };
    }


    public void carManager_update_S(final String carId,
                                    final List<File> userPhotos,
                                    final File userHead,
                                    final String oldUserPhoto,
                                    final String carGear,
                                    final String outValue,
                                    final String carColor,
                                    final String carLevel,
                                    final String brandName) {

        // Builds the same car update form as carManager_update through MyWorkPost.
        new MyWorkPost(MyGetPostUtil.carManager_Post()) {

            @Override
            public Part[] putParts() {

                Part[] parts = null;

                try {

                    int size = 8;

                    if (userHead != null) {
                        size++;
                    }

                    if (userPhotos != null && !userPhotos.isEmpty()) {
                        size += userPhotos.size();
                    }

                    parts = new Part[size];

                    parts[0] = MyStringParts.stringPart("car.brandName", brandName);
                    parts[1] = MyStringParts.stringPart("car.carLevel", carLevel);
                    parts[2] = MyStringParts.stringPart("car.carColor", carColor);
                    parts[3] = MyStringParts.stringPart("car.outValue", outValue);
                    parts[4] = MyStringParts.stringPart("car.carGear", carGear);
                    parts[5] = MyStringParts.stringPart("opType", "update");
                    parts[6] = MyStringParts.stringPart("oldUserPhoto", oldUserPhoto);
                    parts[7] = MyStringParts.stringPart("car.carId", carId);

                    MyLogManager.logD("oldUserPhoto[" + oldUserPhoto + "]");

                    int lastIndex = 7;

                    if (userHead != null) {
                        lastIndex++;
                        parts[lastIndex] = new FilePart("userHead", userHead);
                        MyLogManager.logD("update_S userHead[" + userHead.getAbsolutePath() + "]");
                    }
                    if (userPhotos != null && !userPhotos.isEmpty()) {
                        int size_mine = userPhotos.size();
                        for (int i = 0; i < size_mine; i++) {
                            lastIndex++;
                            parts[lastIndex] = new FilePart("userPhoto", userPhotos.get(i));
                            MyLogManager.logD("update_S userPhotos[" + userPhotos.get(i).getAbsolutePath() + "]");
                        }
                    }

                } catch (Exception e) {
                    parts = null;
                }

                return parts;

            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }
        };
    }


    public void carManager_query(final String carId) {

        // A car is fetched by id alone with opType 'query'; no FilePart is built, so the array is
        // returned without a try block.
        new MyWorkRunnablePost(MyGetPostUtil.carManager_Post()) {

            @Override
            public Part[] putParts() {
                return new Part[]{
                        MyStringParts.stringPart("car.carId", carId),
                        MyStringParts.stringPart("opType", "query")
                };
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }
        };
    }

    public void carManager_query_S(final String carId) {

        // Sends the same two fields as carManager_query through MyWorkPost.
        new MyWorkPost(MyGetPostUtil.carManager_Post()) {

            @Override
            public Part[] putParts() {
                return new Part[]{
                        MyStringParts.stringPart("car.carId", carId),
                        MyStringParts.stringPart("opType", "query")
                };
            }

            @Override
            public void onLoginSuccess(String msg) {
                onRunLoginSuccess(msg);
            }

            @Override
            public void onLoginFail(String msg) {
                onRunLoginFail(msg);
            }

            @Override
            public void onConnectError(String msg) {
                onRunConnectError(msg);
            }
        };
    }


    /**
     * Called from each request's onLoginSuccess override except postLocationToServer's, whatever
     * the operation; addActivity and addActivity_S pass a fixed text instead of the server
     * message.
     */
    public abstract void onRunLoginSuccess(String msg);

    /**
     * Called from each onLoginFail override except postLocationToServer's; the two addActivity
     * methods pass a fixed failure text here.
     */
    public abstract void onRunLoginFail(String msg);

    /**
     * Called from each onConnectError override except postLocationToServer's, always with the
     * original message; no request here substitutes text for connection errors.
     */
    public abstract void onRunConnectError(String msg);

}
