#!/usr/bin/env bash
# Installs the proxy settings in /reconextb2b/config/ and makes the keystores with the JDK's keytool:
# the stand-in server's key pair (reconextb2bstub.jks, which also trusts the client), and the
# client keystore named in the dev settings (the client's key pair, and the stand-in's
# certificate under RECONEXTB2B_SERVER_ALIAS).
set -euo pipefail
cd "$(dirname "$0")"
DIR=/reconextb2b/config
SERVER_KEYSTORE=$DIR/reconextb2bstub.jks
SERVER_PASSWORD=changeit
prop() { sed -n "s/^$1=//p" reconextb2bproxy.dev.properties; }
CLIENT_KEYSTORE=$(prop RECONEXTB2B_CLIENT_KEYSTORE)
CLIENT_PASSWORD=$(prop RECONEXTB2B_CLIENT_KEYSTORE_PASSWORD)
SERVER_ALIAS=$(prop RECONEXTB2B_SERVER_ALIAS)

mkdir -p "$DIR"
cp reconextb2bproxy.landscape.properties reconextb2bproxy.dev.properties "$DIR"/
rm -f "$SERVER_KEYSTORE" "$CLIENT_KEYSTORE" "$DIR/server.cer" "$DIR/client.cer"
keytool -genkeypair -noprompt -alias "$SERVER_ALIAS" -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
    -storetype JKS -keystore "$SERVER_KEYSTORE" -storepass "$SERVER_PASSWORD" -keypass "$SERVER_PASSWORD"
keytool -genkeypair -noprompt -alias reconextb2bclient -keyalg RSA -keysize 2048 -validity 3650 -dname CN=reconextb2bclient \
    -storetype JKS -keystore "$CLIENT_KEYSTORE" -storepass "$CLIENT_PASSWORD" -keypass "$CLIENT_PASSWORD"
keytool -exportcert -alias "$SERVER_ALIAS" -keystore "$SERVER_KEYSTORE" -storepass "$SERVER_PASSWORD" -file "$DIR/server.cer"
keytool -importcert -noprompt -alias "$SERVER_ALIAS" -file "$DIR/server.cer" -keystore "$CLIENT_KEYSTORE" -storepass "$CLIENT_PASSWORD"
keytool -exportcert -alias reconextb2bclient -keystore "$CLIENT_KEYSTORE" -storepass "$CLIENT_PASSWORD" -file "$DIR/client.cer"
keytool -importcert -noprompt -alias reconextb2bclient -file "$DIR/client.cer" -keystore "$SERVER_KEYSTORE" -storepass "$SERVER_PASSWORD"
rm -f "$DIR/server.cer" "$DIR/client.cer"
echo "settings and keystores are in $DIR"
