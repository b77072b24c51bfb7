/*
 * The stub server's own certificate for the host names it answers (made once with the JDK's keytool into
 * target/stubserver), and the trust store that lets the app's JVM trust it: the JDK's CA certificates plus this
 * one, written where javax.net.ssl.trustStore points (else target/stubserver/truststore.jks), password changeit.
 */
package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Creates the server key with keytool once for each set of host names, naming the file after a
 * hash of the SAN list so a changed sites.txt makes a new certificate. Each context call rewrites
 * the trust store from the JDK's cacerts plus that certificate.
 */
final class Tls {
	private static final char[] PASSWORD = "changeit".toCharArray();

	static Path trustStore(Path work) {
		String path = System.getProperty("javax.net.ssl.trustStore");
		return path != null ? Paths.get(path) : work.resolve("truststore.jks");
	}

	static SSLContext context(Path work, Collection<String> hosts) throws Exception {
		List<String> names = new ArrayList<String>(hosts);
		Collections.sort(names);
		StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
		for (String name : names) {
			san.append(",dns:").append(name);
		}
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(san.toString().getBytes("UTF-8"));
		Path keys = work.resolve(String.format("server-%02x%02x%02x%02x.p12", digest[0], digest[1], digest[2], digest[3]));
		if (!Files.isRegularFile(keys)) {
			Files.createDirectories(work);
			Path tmp = work.resolve("server-new.p12");
			Files.deleteIfExists(tmp);
			Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair", "-alias", "stub",
					"-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=stub server", "-ext", san.toString(), "-keystore",
					tmp.toString(), "-storetype", "PKCS12", "-storepass", "changeit", "-keypass", "changeit").redirectErrorStream(true).start();
			String out = new String(p.getInputStream().readAllBytes(), "UTF-8");
			if (p.waitFor() != 0) {
				throw new IOException("keytool failed: " + out);
			}
			Files.move(tmp, keys, StandardCopyOption.REPLACE_EXISTING);
		}
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(keys)) {
			ks.load(in, PASSWORD);
		}
		writeTrustStore(trustStore(work), ks);
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, PASSWORD);
		// the JDK's own engine: under Robolectric Conscrypt comes first, and its engine stalls in the JDK server's handshake
		SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}

	private static void writeTrustStore(Path file, KeyStore keys) throws Exception {
		KeyStore trust = KeyStore.getInstance("JKS");
		trust.load(null, null);
		Path cacerts = Paths.get(System.getProperty("java.home"), "lib", "security", "cacerts");
		if (Files.isRegularFile(cacerts)) {
			KeyStore ca = KeyStore.getInstance(KeyStore.getDefaultType());
			try (InputStream in = Files.newInputStream(cacerts)) {
				ca.load(in, PASSWORD);
			}
			for (String alias : Collections.list(ca.aliases())) {
				if (ca.isCertificateEntry(alias)) {
					trust.setCertificateEntry(alias, ca.getCertificate(alias));
				}
			}
		}
		trust.setCertificateEntry("stubserver", keys.getCertificate("stub"));
		Path parent = file.toAbsolutePath().getParent();
		Files.createDirectories(parent);
		Path tmp = parent.resolve(file.getFileName() + "." + ProcessHandle.current().pid() + ".tmp");
		try (OutputStream out = Files.newOutputStream(tmp)) {
			trust.store(out, PASSWORD);
		}
		Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
	}
}
