/*
 * Stand-in for the controller's native library mjsys (the device is not here): what the
 * files of stubs/mjsys share. Each .c file holds the natives of one or a few Java classes;
 * the build compiles every .c file of stubs/mjsys into libmjsys.so.
 */
#ifndef MJSYS_H
#define MJSYS_H

/* include this first: POSIX and GNU calls (clocks, threads, localtime_r) */
#ifndef _GNU_SOURCE
#define _GNU_SOURCE
#endif

#include <jni.h>
#include <stdint.h>

/*
 * An SMI message as it sits in a queue and as Smi.receiveMsg hands it to Java: eight
 * little-endian ints, then the data. SmiServer reads the procedure at offset 16 of a call,
 * SmiClient the return code at offset 16 of a reply; Smi.getData gives the data.
 */
#define MJ_HDR_FLAGS   0
#define MJ_HDR_XID     4
#define MJ_HDR_STATUS  8
#define MJ_HDR_SENDER  12   /* SMI id of the sender, where a reply goes */
#define MJ_HDR_PROC    16   /* call: procedure; reply: return code */
#define MJ_HDR_PROG    20
#define MJ_HDR_VERS    24
#define MJ_HDR_LEN     28   /* length of the data */
#define MJ_HDR_SIZE    32

#define MJ_FLAG_REPLY  1

/* the RES program, answered by the stand-in itself */
#define MJ_RES_PROG    0x20001000

#define MJ_SMI_E_FAILED  ((int32_t) 0x80020100)
#define MJ_SMI_E_PROC    (MJ_SMI_E_FAILED + 2)
#define MJ_RES_E_BADNAME ((int32_t) (0x80000137 | 0x00030000))

/* names of modules: 12 bytes with the NUL, as RES carries them */
#define MJ_NAME_LEN    12

/* little-endian access */
uint32_t mj_get32(const unsigned char *p);
void mj_put32(unsigned char *p, uint32_t v);
void mj_put16(unsigned char *p, uint16_t v);
/* a fixed-width NUL-padded string field */
void mj_putstr(unsigned char *p, const char *s, int width);
/* copies a Java string into buf (at most size-1 bytes); -1 for null */
int mj_jstr(JNIEnv *env, jstring s, char *buf, int size);

/* queues (smi.c) */
int mj_queue_create(void);          /* a new queue; its SMI id, 0 when the table is full */
void mj_queue_delete(int id);
int mj_post(int id, int flags, int xid, int status, int sender, int procOrRet,
            int prog, int vers, const void *data, int len);   /* 0, or -1 for no such queue */
/* answers msg (a call as received) in the name of smiId: status and data go to its sender */
int mj_reply(int smiId, const unsigned char *msg, int msgLen, int status,
             const void *data, int len);

/* module registry and RES (resmod.c) */
int mj_module_smi_id(const char *name);   /* 0 when no module has that name */
/* answers a call to RES from caller into caller's queue; 0 or -1 */
int mj_res_call(int caller, int xid, int proc, const unsigned char *data, int len);

/* system (system.c) */
int mj_clock_rate(void);
uint32_t mj_ticks(void);                  /* clock ticks since the library was loaded */
/* the memory behind a process-value address from M1System.memPAlloc, or NULL */
void *mj_mem(uint32_t addr, int len);

/* log book (logbook.c): type is "Error", "Warning" or "Info" */
void mj_log(const char *type, const char *msg);

/* SVI servers (svi.c): the SVI address (8 bytes, as the calls carry it), format and length of
 * the variable with the full name "MODULE/var"; 0, or -1 for none */
int mj_svi_find(const char *fullName, unsigned char addr[8], int *format, int *len);

/* the VHD program (vhd.c): RES getModNb gives this number for "VHD", and its calls are answered
 * in place like those to RES, from caller into caller's queue; 0 or -1 */
#define MJ_VHD_PROG    0x20001001
int mj_vhd_call(int caller, int xid, int proc, const unsigned char *data, int len);

#endif
