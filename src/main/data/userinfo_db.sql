-- userInfo.db, unpacked by UserDataDbHelper from res/raw/userinfo_db (the build zips it).
-- Tables and columns as UserManagerUtil and HospitalAndMedicineSchoolDAO query them. The hospitals of
-- the stand-in's seed users carry the users' hospitalKey (h001 …) as hospitalId.
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('zh_CN');
CREATE TABLE emailsuffix (_id INTEGER PRIMARY KEY, emailsuffix TEXT);
INSERT INTO emailsuffix (emailsuffix) VALUES ('@qq.com'), ('@163.com'), ('@126.com'), ('@sina.com'), ('@gmail.com');
CREATE TABLE province (_id INTEGER PRIMARY KEY, id INTEGER, provinceName TEXT);
INSERT INTO province VALUES (1, 1, '北京'), (2, 2, '上海'), (3, 3, '广东'), (4, 4, '四川'), (5, 5, '湖南');
CREATE TABLE city (_id INTEGER PRIMARY KEY, id INTEGER, cityName TEXT, provinceId INTEGER);
INSERT INTO city VALUES (1, 1, '北京', 1), (2, 2, '上海', 2), (3, 3, '广州', 3), (4, 4, '深圳', 3), (5, 5, '成都', 4), (6, 6, '长沙', 5);
CREATE TABLE hospital (_id INTEGER PRIMARY KEY, hospitalId INTEGER, hospitalName TEXT, OtherHospitalName TEXT, tagName TEXT, cityId INTEGER);
INSERT INTO hospital VALUES
  (1, 'h001', '北京协和医院', '北京协和医院 协和', '北京协和医院', 1),
  (2, 102, '北京大学第一医院', '北京大学第一医院 北大医院', '北京大学第一医院', 1),
  (3, 'h002', '上海瑞金医院', '上海瑞金医院 瑞金', '上海瑞金医院', 2),
  (4, 104, '中山大学附属第一医院', '中山大学附属第一医院 中山一院', '中山大学附属第一医院', 3),
  (5, 105, '深圳市人民医院', '深圳市人民医院', '深圳市人民医院', 4),
  (6, 'h003', '华西医院', '华西医院 四川大学华西医院', '华西医院', 5),
  (7, 'h004', '湘雅医院', '湘雅医院 中南大学湘雅医院', '湘雅医院', 6);
CREATE TABLE college (_id INTEGER PRIMARY KEY, collegeId INTEGER, collegeName TEXT, OtherCollegeName TEXT, provinceId INTEGER);
INSERT INTO college VALUES
  (1, 201, '北京大学医学部', '北京大学医学部 北医', 1),
  (2, 202, '复旦大学上海医学院', '复旦大学上海医学院 上医', 2),
  (3, 203, '中山大学中山医学院', '中山大学中山医学院 中山医', 3);
-- Top-level departments hang under ParentID 1532, the root UserManagerUtil lists; Level -2 marks
-- one that has sub-departments.
CREATE TABLE mediacalspeciality (ID INTEGER PRIMARY KEY, TagName TEXT, ParentID INTEGER, OrderNo INTEGER, Level INTEGER);
INSERT INTO mediacalspeciality VALUES
  (1, '内科', 1532, 1, -2), (2, '外科', 1532, 2, -2), (3, '全科', 1532, 3, 1), (4, '儿科', 1532, 4, 1),
  (11, '心内科', 1, 1, 2), (12, '消化内科', 1, 2, 2), (13, '神经内科', 1, 3, 2),
  (21, '普外科', 2, 1, 2), (22, '骨科', 2, 2, 2);
CREATE TABLE Position (ID INTEGER PRIMARY KEY, TagName TEXT, OrderNo INTEGER);
INSERT INTO Position VALUES (1, '住院医师', 1), (2, '主治医师', 2), (3, '副主任医师', 3), (4, '主任医师', 4);
CREATE TABLE universityspeciality (ID INTEGER PRIMARY KEY, TagName TEXT, OrderNo INTEGER);
INSERT INTO universityspeciality VALUES (1, '临床医学', 1), (2, '基础医学', 2), (3, '护理学', 3);
CREATE TABLE degree (ID INTEGER PRIMARY KEY, TagName TEXT, OrderNo INTEGER);
INSERT INTO degree VALUES (1, '本科', 1), (2, '硕士', 2), (3, '博士', 3);
