-- userinfo.db, copied by UserDbDataUtils from res/raw/userinfo: the e-mail suffixes that the
-- profile editor offers (SpinnerListCursorAdpter).
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('zh_CN');
CREATE TABLE emailsuffix (_id INTEGER PRIMARY KEY, emailsuffix TEXT);
INSERT INTO emailsuffix (emailsuffix) VALUES ('@qq.com'), ('@163.com'), ('@126.com'), ('@sina.com'), ('@gmail.com');
