/*
 * Stand-in for the profile (ini file) part of the controller's native library mjsys: the
 * natives of at.dravovio.sys.m1.util.Profile. Each call opens the file named and reads (or
 * rewrites) it in the syntax common.mconfig reads: "[Section]", "(Group)", "{Set}", "|Unit|",
 * "key = value" (value up to a ';' outside quotes, trimmed; one pair of quotes is stripped),
 * ';' comments; CPU tags and includes ("<...>") are skipped.
 *
 * A key is looked up in (group) of [section] (in [section] itself when group is empty); the
 * Ext forms look it up in the unit |subGroupName| of the set {sub_group} there. A found key
 * gives its line number (from 1) as the code; otherwise the PF_E_* code of ProfileValue:
 * no file, file empty or too big, no section, no group (or set or unit), no key, the part
 * found ending the file, or bad data (a null name, a value that is not a number or boolean).
 * The default value comes back with an error. The length or count given bounds the characters
 * read or written (not positive: bad data). setStr/setStrExt replace the value of an
 * existing key in place, keeping the rest of the file byte for byte, and give 0.
 */
#include "mjsys.h"

#include <ctype.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>

#define PF_E_PARM      ((int32_t) 0x800A0110)
#define PF_E_NOFILE    ((int32_t) 0x800A0111)
#define PF_E_FILEBIG   ((int32_t) 0x800A0112)
#define PF_E_FILEEMPTY ((int32_t) 0x800A0113)
#define PF_E_NOSEC     ((int32_t) 0x800A0114)
#define PF_E_NOGRP     ((int32_t) 0x800A0115)
#define PF_E_NOKEY     ((int32_t) 0x800A0116)
#define PF_E_ENDFILE   ((int32_t) 0x800A0117)

#define PF_MAX_FILE  (1024 * 1024)
#define PF_NAME_LEN  256
#define PF_PATH_LEN  4096

static pthread_mutex_t pflock = PTHREAD_MUTEX_INITIALIZER;

/* what a lookup looks for: names[0..depth-1] are section, group, set, unit */
struct pf_query {
	char names[4][PF_NAME_LEN];
	int depth;
	char key[PF_NAME_LEN];
	char file[PF_PATH_LEN];
};

/* where a found value lies in the file's bytes: [start, end), quotes included */
struct pf_found {
	long start, end;
};

/* the whole file in memory; 0 or a PF_E_ code */
static int pf_load(const char *path, char **buf, long *len)
{
	FILE *f = fopen(path, "rb");
	long n;

	*buf = NULL;
	if (f == NULL)
		return PF_E_NOFILE;
	if (fseek(f, 0, SEEK_END) != 0 || (n = ftell(f)) < 0 || fseek(f, 0, SEEK_SET) != 0) {
		fclose(f);
		return PF_E_NOFILE;
	}
	if (n > PF_MAX_FILE) {
		fclose(f);
		return PF_E_FILEBIG;
	}
	if (n == 0) {
		fclose(f);
		return PF_E_FILEEMPTY;
	}
	*buf = malloc((size_t) n + 1);
	if (*buf == NULL || fread(*buf, 1, (size_t) n, f) != (size_t) n) {
		fclose(f);
		free(*buf);
		*buf = NULL;
		return PF_E_NOFILE;
	}
	fclose(f);
	(*buf)[n] = 0;
	*len = n;
	return 0;
}

/* the trimmed text between p and e */
static int pf_name(const char *p, const char *e, char *out)
{
	int n;

	while (p < e && isspace((unsigned char) *p))
		p++;
	while (e > p && isspace((unsigned char) e[-1]))
		e--;
	n = (int) (e - p);
	if (n > PF_NAME_LEN - 1)
		n = PF_NAME_LEN - 1;
	memcpy(out, p, n);
	out[n] = 0;
	return n;
}

/*
 * Looks the query up in buf. The line number of the key (from 1) and where its value lies,
 * or a PF_E_ code.
 */
static int pf_find(const char *buf, long len, const struct pf_query *q, struct pf_found *fd)
{
	static const char opens[] = "[({|", closes[] = "])}|";
	char cur[4][PF_NAME_LEN], name[PF_NAME_LEN];
	int level = 0;        /* how many levels are open: 1 after [s], 2 after (g), ... */
	int matched = 0;      /* the most levels of the query seen matching */
	int endline = 0;      /* line of the last header that matched the whole path */
	int line = 0, lastline = 0;
	long pos = 0;

	memset(cur, 0, sizeof cur);
	while (pos < len) {
		const char *p = buf + pos, *eol = memchr(p, '\n', (size_t) (len - pos));
		const char *e = eol != NULL ? eol : buf + len;
		long next = (e - buf) + (eol != NULL ? 1 : 0);
		const char *s = p, *c;
		int i, lv;

		line++;
		pos = next;
		while (s < e && isspace((unsigned char) *s))
			s++;
		if (s == e || *s == ';' || *s == '<')
			continue;
		lastline = line;
		c = strchr(opens, *s);
		if (c != NULL) {
			const char *close;

			lv = (int) (c - opens) + 1;
			close = memchr(s + 1, closes[c - opens], (size_t) (e - s - 1));
			if (close == NULL || lv > level + 1)
				continue;    /* not a header common.mconfig would take */
			pf_name(s + 1, close, cur[lv - 1]);
			level = lv;
			for (i = 0; i < level && i < q->depth && strcasecmp(cur[i], q->names[i]) == 0; i++)
				;
			if (i == level && i > matched)
				matched = i;
			if (i == level && level == q->depth)
				endline = line;
			continue;
		}
		/* a key line: name = value */
		c = memchr(s, '=', (size_t) (e - s));
		if (c == NULL || level != q->depth)
			continue;
		for (i = 0; i < level && strcasecmp(cur[i], q->names[i]) == 0; i++)
			;
		if (i != level)
			continue;
		pf_name(s, c, name);
		if (strcasecmp(name, q->key) == 0) {
			const char *v = c + 1, *ve;
			char quote = 0;

			while (v < e && isspace((unsigned char) *v))
				v++;
			for (ve = v; ve < e; ve++) {
				if (quote != 0) {
					if (*ve == '\\' && ve + 1 < e && ve[1] == quote)
						ve++;
					else if (*ve == quote)
						quote = 0;
				} else if (*ve == '"' || *ve == '\'') {
					quote = *ve;
				} else if (*ve == ';') {
					break;
				}
			}
			while (ve > v && isspace((unsigned char) ve[-1]))
				ve--;
			fd->start = v - buf;
			fd->end = ve - buf;
			return line;
		}
	}
	if (matched == 0)
		return PF_E_NOSEC;
	if (matched < q->depth)
		return PF_E_NOGRP;
	if (endline == lastline)
		return PF_E_ENDFILE;
	return PF_E_NOKEY;
}

/* copies the value of a found key, one pair of quotes stripped, at most max-1 characters */
static void pf_value(const char *buf, const struct pf_found *fd, char *out, int max)
{
	long s = fd->start, e = fd->end, n;

	if (e - s > 1 && (buf[s] == '"' || buf[s] == '\'') && buf[e - 1] == buf[s]) {
		s++;
		e--;
	}
	n = e - s;
	if (n > max - 1)
		n = max - 1;
	if (n < 0)
		n = 0;
	memcpy(out, buf + s, (size_t) n);
	out[n] = 0;
}

/* fills a query from Java strings; 0 or PF_E_PARM */
static int pf_query(JNIEnv *env, struct pf_query *q, jstring section, jstring group,
                    jstring set, jstring unit, int ext, jstring key, jstring file)
{
	memset(q, 0, sizeof *q);
	if (mj_jstr(env, section, q->names[0], PF_NAME_LEN) < 0
	    || mj_jstr(env, key, q->key, PF_NAME_LEN) < 0
	    || mj_jstr(env, file, q->file, PF_PATH_LEN) <= 0)
		return PF_E_PARM;
	mj_jstr(env, group, q->names[1], PF_NAME_LEN);
	q->depth = q->names[1][0] != 0 ? 2 : 1;
	if (ext) {
		if (q->depth < 2 || mj_jstr(env, set, q->names[2], PF_NAME_LEN) <= 0
		    || mj_jstr(env, unit, q->names[3], PF_NAME_LEN) <= 0)
			return PF_E_PARM;
		q->depth = 4;
	}
	return 0;
}

/* reads the value of the query's key into out (at most max-1 characters); line or PF_E_ */
static int pf_read(const struct pf_query *q, char *out, int max)
{
	struct pf_found fd;
	char *buf;
	long len;
	int rc;

	pthread_mutex_lock(&pflock);
	rc = pf_load(q->file, &buf, &len);
	if (rc == 0) {
		rc = pf_find(buf, len, q, &fd);
		if (rc >= 0)
			pf_value(buf, &fd, out, max);
	}
	pthread_mutex_unlock(&pflock);
	free(buf);
	return rc;
}

static jbyteArray pf_str_result(JNIEnv *env, int rc, const char *s)
{
	int n = (int) strlen(s);
	jbyteArray a = (*env)->NewByteArray(env, n + 5);
	unsigned char code[4];

	if (a == NULL)
		return NULL;
	mj_put32(code, (uint32_t) rc);
	(*env)->SetByteArrayRegion(env, a, 0, 4, (const jbyte *) code);
	(*env)->SetByteArrayRegion(env, a, 4, n + 1, (const jbyte *) s);
	return a;
}

static jintArray pf_int_result(JNIEnv *env, int rc, int value)
{
	jintArray a = (*env)->NewIntArray(env, 2);
	jint v[2];

	v[0] = rc;
	v[1] = value;
	if (a != NULL)
		(*env)->SetIntArrayRegion(env, a, 0, 2, v);
	return a;
}

static jbyteArray pf_get_str(JNIEnv *env, struct pf_query *q, int rc, jstring def, jint len)
{
	char *out = malloc(len > 0 ? (size_t) len + 1 : 1);
	jbyteArray a;

	if (out == NULL)
		return NULL;
	out[0] = 0;
	if (rc == 0 && len <= 0)
		rc = PF_E_PARM;
	if (rc == 0)
		rc = pf_read(q, out, len + 1);
	if (rc < 0 && mj_jstr(env, def, out, len > 0 ? len + 1 : 1) < 0)
		out[0] = 0;
	a = pf_str_result(env, rc, out);
	free(out);
	return a;
}

/* a number as strtol reads it with base 0 (0x.. hex, 0.. octal), 32 bits */
static jintArray pf_get_int(JNIEnv *env, struct pf_query *q, int rc, jint def, jint count)
{
	char out[PF_NAME_LEN], *end;
	long long v = def;

	if (rc == 0 && count <= 0)
		rc = PF_E_PARM;
	if (rc == 0)
		rc = pf_read(q, out, count + 1 < PF_NAME_LEN ? count + 1 : PF_NAME_LEN);
	if (rc >= 0) {
		v = strtoll(out, &end, 0);
		while (isspace((unsigned char) *end))
			end++;
		if (end == out || *end != 0) {
			rc = PF_E_PARM;
			v = def;
		}
	}
	return pf_int_result(env, rc, (int) (int32_t) v);
}

/* the boolean words common.mconfig knows, in any case: ON YES TRUE 1, OFF NO FALSE 0 */
static jintArray pf_get_bool(JNIEnv *env, struct pf_query *q, int rc, jboolean def, jint count)
{
	static const char *words[] = {"ON", "YES", "TRUE", "1", "OFF", "NO", "FALSE", "0"};
	char out[PF_NAME_LEN];
	int v = def ? 1 : 0, i;

	if (rc == 0 && count <= 0)
		rc = PF_E_PARM;
	if (rc == 0)
		rc = pf_read(q, out, count + 1 < PF_NAME_LEN ? count + 1 : PF_NAME_LEN);
	if (rc >= 0) {
		for (i = 0; i < 8 && strcasecmp(out, words[i]) != 0; i++)
			;
		if (i == 8)
			rc = PF_E_PARM;
		else
			v = i < 4;
	}
	return pf_int_result(env, rc, v);
}

/*
 * Replaces the value of the query's key with at most count characters of value; quoted when
 * the old value was, or when the new one holds a ';' or outer blanks. 0 or a PF_E_ code.
 */
static jint pf_set(JNIEnv *env, struct pf_query *q, int rc, jstring value, jint count)
{
	struct pf_found fd;
	char *buf = NULL, *val, quote = 0;
	long len;
	int n;
	FILE *f;

	if (rc == 0 && count <= 0)
		rc = PF_E_PARM;
	if (rc != 0)
		return rc;
	val = malloc((size_t) count + 1);
	if (val == NULL || mj_jstr(env, value, val, count + 1) < 0) {
		free(val);
		return PF_E_PARM;
	}
	n = (int) strlen(val);
	pthread_mutex_lock(&pflock);
	rc = pf_load(q->file, &buf, &len);
	if (rc == 0)
		rc = pf_find(buf, len, q, &fd);
	if (rc >= 0) {
		if (fd.end - fd.start > 1 && (buf[fd.start] == '"' || buf[fd.start] == '\'')
		    && buf[fd.end - 1] == buf[fd.start])
			quote = buf[fd.start];
		else if (strchr(val, ';') != NULL
		         || (n > 0 && (isspace((unsigned char) val[0])
		                       || isspace((unsigned char) val[n - 1]))))
			quote = '"';
		f = fopen(q->file, "wb");
		if (f == NULL) {
			rc = PF_E_NOFILE;
		} else {
			fwrite(buf, 1, (size_t) fd.start, f);
			if (quote)
				fputc(quote, f);
			fwrite(val, 1, (size_t) n, f);
			if (quote)
				fputc(quote, f);
			fwrite(buf + fd.end, 1, (size_t) (len - fd.end), f);
			rc = fclose(f) == 0 ? 0 : PF_E_NOFILE;
		}
	}
	pthread_mutex_unlock(&pflock);
	free(buf);
	free(val);
	return rc;
}

JNIEXPORT void JNICALL
Java_at_dravovio_sys_m1_util_Profile_initNativeProfile(JNIEnv *env, jclass cls)
{
}

JNIEXPORT jbyteArray JNICALL
Java_at_dravovio_sys_m1_util_Profile_getStr(JNIEnv *env, jclass cls, jstring section,
	jstring group, jstring key, jstring def, jint len, jstring file)
{
	struct pf_query q;
	int rc = pf_query(env, &q, section, group, NULL, NULL, 0, key, file);

	return pf_get_str(env, &q, rc, def, len);
}

JNIEXPORT jintArray JNICALL
Java_at_dravovio_sys_m1_util_Profile_getInt(JNIEnv *env, jclass cls, jstring section,
	jstring group, jstring key, jint def, jint count, jstring file)
{
	struct pf_query q;
	int rc = pf_query(env, &q, section, group, NULL, NULL, 0, key, file);

	return pf_get_int(env, &q, rc, def, count);
}

JNIEXPORT jintArray JNICALL
Java_at_dravovio_sys_m1_util_Profile_getBool(JNIEnv *env, jclass cls, jstring section,
	jstring group, jstring key, jboolean def, jint count, jstring file)
{
	struct pf_query q;
	int rc = pf_query(env, &q, section, group, NULL, NULL, 0, key, file);

	return pf_get_bool(env, &q, rc, def, count);
}

JNIEXPORT jbyteArray JNICALL
Java_at_dravovio_sys_m1_util_Profile_getStrExt(JNIEnv *env, jclass cls, jstring section,
	jstring group, jstring subGroup, jstring key, jstring subGroupName, jstring def, jint len,
	jstring file)
{
	struct pf_query q;
	int rc = pf_query(env, &q, section, group, subGroup, subGroupName, 1, key, file);

	return pf_get_str(env, &q, rc, def, len);
}

JNIEXPORT jintArray JNICALL
Java_at_dravovio_sys_m1_util_Profile_getIntExt(JNIEnv *env, jclass cls, jstring section,
	jstring group, jstring subGroup, jstring key, jstring subGroupName, jint def, jint count,
	jstring file)
{
	struct pf_query q;
	int rc = pf_query(env, &q, section, group, subGroup, subGroupName, 1, key, file);

	return pf_get_int(env, &q, rc, def, count);
}

JNIEXPORT jintArray JNICALL
Java_at_dravovio_sys_m1_util_Profile_getBoolExt(JNIEnv *env, jclass cls, jstring section,
	jstring group, jstring subGroup, jstring key, jstring subGroupName, jboolean def,
	jint count, jstring file)
{
	struct pf_query q;
	int rc = pf_query(env, &q, section, group, subGroup, subGroupName, 1, key, file);

	return pf_get_bool(env, &q, rc, def, count);
}

JNIEXPORT jint JNICALL
Java_at_dravovio_sys_m1_util_Profile_setStr(JNIEnv *env, jclass cls, jstring section,
	jstring group, jstring key, jstring value, jint count, jstring file)
{
	struct pf_query q;
	int rc = pf_query(env, &q, section, group, NULL, NULL, 0, key, file);

	return pf_set(env, &q, rc, value, count);
}

JNIEXPORT jint JNICALL
Java_at_dravovio_sys_m1_util_Profile_setStrExt(JNIEnv *env, jclass cls, jstring section,
	jstring group, jstring subGroup, jstring key, jstring subGroupName, jstring value,
	jint count, jstring file)
{
	struct pf_query q;
	int rc = pf_query(env, &q, section, group, subGroup, subGroupName, 1, key, file);

	return pf_set(env, &q, rc, value, count);
}
