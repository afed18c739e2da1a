-- Tables and columns that entityDB.InputDB reads and writes (MariaDB).
CREATE TABLE IF NOT EXISTS client (
    client_name VARCHAR(100)
);

CREATE TABLE IF NOT EXISTS input (
    id INT AUTO_INCREMENT PRIMARY KEY,
    udp VARCHAR(255) NOT NULL,
    server_ip VARCHAR(100),
    i_status BOOLEAN DEFAULT FALSE,
    stream_count INT,
    created_date DATETIME DEFAULT CURRENT_TIMESTAMP,
    updated_date DATETIME
);

CREATE TABLE IF NOT EXISTS server_detail (
    server_ip VARCHAR(100) NOT NULL,
    remark VARCHAR(100),
    isactive BOOLEAN DEFAULT TRUE
);

CREATE TABLE IF NOT EXISTS interface (
    server_ip VARCHAR(100) NOT NULL,
    interface_name VARCHAR(50),
    keyname VARCHAR(50),
    route_status BOOLEAN DEFAULT FALSE,
    updated_date DATETIME
);

CREATE TABLE IF NOT EXISTS input_channels (
    id INT AUTO_INCREMENT PRIMARY KEY,
    input_id INT NOT NULL,
    stream_name VARCHAR(255),
    program_no INT,
    v_codec VARCHAR(100),
    provider VARCHAR(255),
    isactive BOOLEAN DEFAULT TRUE,
    created_date DATETIME,
    updated_date DATETIME
);

CREATE TABLE IF NOT EXISTS audio_track_details (
    id INT AUTO_INCREMENT PRIMARY KEY,
    channel_id INT,
    input_id INT NOT NULL,
    stream_index INT,
    track_type INT,
    codec VARCHAR(100),
    language VARCHAR(50),
    bitrate VARCHAR(50),
    isactive BOOLEAN DEFAULT TRUE,
    created_date DATETIME
);

CREATE TABLE IF NOT EXISTS channels (
    id INT AUTO_INCREMENT PRIMARY KEY,
    channel_name VARCHAR(255),
    server_ip VARCHAR(100),
    s_status BOOLEAN DEFAULT FALSE
);
