#!/bin/bash
# Sets up what the back end needs on this machine: MariaDB with the database riptv (and riptv_test
# for the tests), ffmpeg, the RStream script, the stand-ins of stubs/ on PATH; then builds and tests.
set -e
cd "$(dirname "$0")"

missing=""
[ -x /usr/sbin/mariadbd ] || missing="$missing mariadb-server"
command -v ffprobe >/dev/null || missing="$missing ffmpeg"
command -v ip >/dev/null || missing="$missing iproute2"
command -v mvn >/dev/null || missing="$missing maven"
if [ -n "$missing" ]; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq $missing
fi

if ! mariadb-admin ping --silent 2>/dev/null; then
    mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
    start-stop-daemon --start --oknodo --background --exec /usr/sbin/mariadbd -- --user=mysql
    for i in $(seq 30); do mariadb-admin ping --silent 2>/dev/null && break; sleep 1; done
fi
mariadb -uroot -h127.0.0.1 --protocol=tcp -e 'select 1' >/dev/null 2>&1 ||
    mariadb -uroot -e "ALTER USER root@localhost IDENTIFIED VIA unix_socket OR mysql_native_password USING PASSWORD('');
        CREATE USER IF NOT EXISTS root@'127.0.0.1'; GRANT ALL ON *.* TO root@'127.0.0.1' WITH GRANT OPTION"
for db in riptv riptv_test; do
    mariadb -uroot -e "CREATE DATABASE IF NOT EXISTS $db"
    mariadb -uroot $db < schema.sql
done

install -D -m 755 RStream /home/user/RIDSYSPACKAGE/riptv/live/INPUTSTATUS/RStream
install -m 755 stubs/* /usr/local/bin/

mvn -B -ntp package
